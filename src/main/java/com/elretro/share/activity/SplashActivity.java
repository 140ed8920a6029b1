package com.elretro.share.activity;

public class SplashActivity {}
