package com.normerio.network;

public class dummy {
   public static final String copyright = "Copyright(C) vendor.example. All rights reserved.";

}
