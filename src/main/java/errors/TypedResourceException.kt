/*
 * Abstract base exception that turns a nullable CharSequence message into a String.
 */
package errors

abstract class TypedResourceException(message: CharSequence?, type: String) :
        Exception(message?.toString())
