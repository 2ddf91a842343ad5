/*
 * Declares UrlConstant in app.constant as a class with no body or members.
 */
package app.constant

class UrlConstant
