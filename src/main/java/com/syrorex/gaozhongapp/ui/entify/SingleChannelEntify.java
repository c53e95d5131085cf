/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.syrorex.gaozhongapp.ui.entify;

public class SingleChannelEntify {
}
