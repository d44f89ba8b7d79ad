/*
 * Declares an empty public class whose only constructor does nothing and which holds no state.
 */
package com.vallaria.jni.avffmpeg.proto;

public class CFacePPinfoParse {

    public CFacePPinfoParse() {

    }

}
