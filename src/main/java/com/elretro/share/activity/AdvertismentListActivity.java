package com.elretro.share.activity;

/**
 * 广告列表
 * 
 */
public class AdvertismentListActivity {

}
