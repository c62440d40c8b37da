package com.selroto;

import java.math.BigInteger;

public class NetworkConstants {

  /** ASCII decimal digits of the RSA modulus (placeholder value). */
  public static final byte[] MOD = {
    48 };

  /**
   * ASCII decimal digits, like MOD.
   */
  public static final byte[] EXP = {
    54,53,53,51,55 };

  /**
   * Parsed once at class load; a non-digit byte makes class initialization fail.
   */
  public static final BigInteger RSA_MODULUS =
      new BigInteger(new String(NetworkConstants.MOD));
  
  public static final BigInteger RSA_EXPONENT =
      new BigInteger(new String(NetworkConstants.EXP));
}
