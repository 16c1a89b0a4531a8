/*
 * Holds only a package-private Context field and declares no methods.
 */
package com.melribex.bankindigo.utils;

import android.content.Context;

public class Uploader {

    Context context;
}
