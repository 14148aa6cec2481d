/*
 * Declares an empty public class that holds no fields or methods.
 */
package com.fentadex.logistics.cargo;

public class CargoDefaults {

}
