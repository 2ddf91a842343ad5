/*
 * Holds one address, null until some code assigns it.
 */
package config

/**
 * Umeng settings the app keeps: the statistics server address set at player start.
 */
object UMengConfig {
    var serverUrl: String? = null
}
