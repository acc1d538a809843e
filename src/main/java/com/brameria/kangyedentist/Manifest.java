package com.brameria.kangyedentist;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest { 
  /**
   * Generated from the manifest; change the permission there, since this file is rebuilt on every
   * build.
   */
  public final static class permission {
    public final static String JPUSH_MESSAGE = "com.brameria.kangyedentist.permission.JPUSH_MESSAGE";
  }
}
