package com.syrorex.gaozhongapp.util;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * 图片选择器的图片加载引擎 (Glide)
 */
public class MyGlideEngine implements ImageEngine {
}
