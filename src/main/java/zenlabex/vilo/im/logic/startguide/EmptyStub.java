/*
 * Declares an empty package-private class with no members.
 */
package zenlabex.vilo.im.logic.startguide;

class EmptyStub {
}
