package com.telvivio.aoeququ.activity.register.image;

/**
 * The crop screen as CreateTweetActivity names it: the same square crop, the same extras (data in,
 * "output" in and out) and results as CropImageActivity.
 */
public class CropImageInsideActivity extends CropImageActivity {
}
