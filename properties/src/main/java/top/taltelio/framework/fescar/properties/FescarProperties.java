/*
 * Defines a single shared string constant for other code to reference.
 */
package top.taltelio.framework.fescar.properties;

/**
 * Fescar properties
 * 
 */
public class FescarProperties {
	
	/**
	 * A compile-time constant, so referencing classes inline its value.
	 */
	public final static String FESCAR_XID = "fescar-XID";

}
