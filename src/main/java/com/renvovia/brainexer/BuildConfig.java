package com.renvovia.brainexer;

public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean(null);
}
