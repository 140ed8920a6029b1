package com.elretro.share.activity;

/**
 * 广告内容
 * 
 */
public class AdvertismentDetailActivity {

}
