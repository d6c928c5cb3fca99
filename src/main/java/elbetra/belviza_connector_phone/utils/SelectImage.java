/*
 * Declares an empty class with no fields or methods of its own.
 */
package elbetra.belviza_connector_phone.utils;

public class SelectImage{
}
