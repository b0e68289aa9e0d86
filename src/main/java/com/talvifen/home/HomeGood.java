/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.talvifen.home;

public class HomeGood {
}
