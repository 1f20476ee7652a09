/*
 * The same string helpers as strings.StringUtils, under the name some Java files import.
 */
package text

class StringUtils : strings.StringUtils()
