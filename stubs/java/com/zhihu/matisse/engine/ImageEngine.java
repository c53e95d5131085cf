// Stand-in for Matisse's ImageEngine (Matisse is not served by Maven Central). Android's picker
// draws its own thumbnails, so nothing here loads images.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
