/*
 * Package-private empty class that has no fields or methods.
 */
package caldaren.vilo.im.tietiedatamodule.manager;

class FilterStoreStub {
}
