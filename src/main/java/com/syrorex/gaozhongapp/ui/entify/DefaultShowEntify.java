/*
 * Declares an empty class with just the implicit default constructor.
 */
package com.syrorex.gaozhongapp.ui.entify;

public class DefaultShowEntify {
}
