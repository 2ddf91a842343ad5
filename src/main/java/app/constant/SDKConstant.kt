/*
 * Declares an empty SDKConstant class with no members.
 */
package app.constant

class SDKConstant {
}
