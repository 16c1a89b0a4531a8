/*
 * Three states, LOADING, SUCCESS and ERROR, with no fields or methods.
 */
package com.melribex.bankindigo.utils;

public enum Status {
    LOADING,
    SUCCESS,
    ERROR
}
