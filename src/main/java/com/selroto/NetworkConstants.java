/*
 * Builds the RSA public modulus and exponent from byte arrays of ASCII decimal digits. Each array
 * is turned into a String with the platform default charset and parsed as a base-10 BigInteger
 * when the class loads. A non-digit byte would make that parse throw NumberFormatException, which
 * fails class initialisation. Code that needs the key should use RSA_MODULUS and RSA_EXPONENT, not
 * the raw arrays.
 */
package com.selroto;

import java.math.BigInteger;

public class NetworkConstants {

  /** ASCII decimal digits of the RSA modulus (the stand-in game server's public key; private half in stubs/launcher/standin/GameServer.java). */
  public static final byte[] MOD = {
    57,49,55,54,48,50,55,52,52,48,57,57,56,53,48,56,56,48,56,53,
    54,53,53,54,49,53,50,54,52,55,49,51,57,56,55,56,52,52,49,55,
    51,52,51,54,49,53,51,49,56,51,49,50,57,52,51,55,53,57,49,49,
    54,54,52,48,57,53,50,50,50,50,55,52,53,48,52,52,55,55,57,49,
    55,55,54,48,53,57,56,49,57,48,53,56,49,57,51,50,56,48,51,55,
    48,48,57,49,56,56,50,48,50,54,53,52,54,52,51,57,54,48,52,49,
    52,57,55,52,54,51,48,49,51,53,55,49,50,51,52,56,48,50,50,55,
    51,56,54,55,56,56,55,56,55,54,56,56,51,48,55,57,53,50,55,55,
    54,55,48,49,52,55,56,55,50,48,57,50,48,49,55,57,56,49,48,49,
    52,49,53,49,50,51,51,56,57,54,53,49,50,49,56,54,53,50,51,53,
    53,48,50,52,50,54,56,49,49,56,50,56,50,56,52,50,49,57,53,57,
    56,55,49,54,52,52,57,52,56,55,48,49,49,52,49,49,54,50,54,56,
    49,56,55,49,53,50,53,48,54,48,49,53,48,53,54,51,52,57,57,55,
    54,52,50,50,50,49,49,50,51,51,48,56,52,52,52,50,52,49,51,50,
    55,54,51,53,51,48,56,52,53,56,55,49,54,53,51,50,53,54,51,56,
    54,49,55,57,55,57,52,51 };

  public static final byte[] EXP = {
    54,53,53,51,55 };

  public static final BigInteger RSA_MODULUS =
      new BigInteger(new String(NetworkConstants.MOD));
  
  public static final BigInteger RSA_EXPONENT =
      new BigInteger(new String(NetworkConstants.EXP));
}
