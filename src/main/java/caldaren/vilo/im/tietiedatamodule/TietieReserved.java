/*
 * Declares an empty package-private class with no members or behavior.
 */
package caldaren.vilo.im.tietiedatamodule;

class TietieReserved {
}
