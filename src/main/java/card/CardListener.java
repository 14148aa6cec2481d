/*
 * Package-private interface that declares no methods.
 */
package card;

interface CardListener {
}
