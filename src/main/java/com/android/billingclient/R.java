package com.android.billingclient;

public final class R {
  private R() {}

  public static final class raw {
    public static final int com_android_billingclient_heterodyne_info = 0x7f10034a;
    public static final int com_android_billingclient_registration_info = 0x7f10034b;

    private raw() {}
  }

  public static final class xml {
    public static final int com_android_billingclient_phenotype = 0x7f140002;

    private xml() {}
  }
}
