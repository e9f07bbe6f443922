/*
 * Holds type name strings shared across screens.
 */
package tsou.lib.config;

public class TypeConstant {

	public static final String PRODUCT = "product";
}
