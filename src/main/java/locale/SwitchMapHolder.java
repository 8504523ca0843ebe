/*
 * Builds two tables indexed by enum ordinal that turn a Language or a Country into a small case
 * number. LANGUAGE_MAP gives ZH 1 and ES 2, COUNTRY_MAP numbers 24 countries from 1 to 24, and
 * every other ordinal keeps the array default of 0. Each store sits in its own try block that
 * catches NoSuchFieldError, so a constant missing when the enum is loaded leaves only its own
 * entry at 0 and the other entries are still filled.
 */
package locale;

import app.locale.Country;
import app.locale.Language;

//******************************************************************************
// Ordinal lookup tables for switches over Language and Country.
//******************************************************************************
public abstract class SwitchMapHolder {

   /**
    * Sized from values().length so every Language ordinal has a slot, whether or not it is mapped.
    */
   public static final int[] LANGUAGE_MAP = new int[Language.values().length];
   public static final int[] COUNTRY_MAP;

   static {
      try {
         LANGUAGE_MAP[Language.ZH.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         LANGUAGE_MAP[Language.ES.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      // Created inside the static block, after the language entries, with one slot per Country
      // constant.
      COUNTRY_MAP = new int[Country.values().length];
      try {
         // Numbers run consecutively from 1 in the order written; a new entry needs an unused
         // number, since two constants with the same number would take the same branch.
         COUNTRY_MAP[Country.CN.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         COUNTRY_MAP[Country.SG.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         COUNTRY_MAP[Country.MY.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         COUNTRY_MAP[Country.HK.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         COUNTRY_MAP[Country.MO.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         COUNTRY_MAP[Country.TW.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      try {
         COUNTRY_MAP[Country.MX.ordinal()] = 7;
      } catch (NoSuchFieldError e) {}
      try {
         COUNTRY_MAP[Country.GT.ordinal()] = 8;
      } catch (NoSuchFieldError e) {}
      try {
         COUNTRY_MAP[Country.HN.ordinal()] = 9;
      } catch (NoSuchFieldError e) {}
      try {
         COUNTRY_MAP[Country.SV.ordinal()] = 10;
      } catch (NoSuchFieldError e) {}
      try {
         COUNTRY_MAP[Country.NI.ordinal()] = 11;
      } catch (NoSuchFieldError e) {}
      try {
         COUNTRY_MAP[Country.CR.ordinal()] = 12;
      } catch (NoSuchFieldError e) {}
      try {
         COUNTRY_MAP[Country.PA.ordinal()] = 13;
      } catch (NoSuchFieldError e) {}
      try {
         COUNTRY_MAP[Country.CO.ordinal()] = 14;
      } catch (NoSuchFieldError e) {}
      try {
         COUNTRY_MAP[Country.VE.ordinal()] = 15;
      } catch (NoSuchFieldError e) {}
      try {
         COUNTRY_MAP[Country.EC.ordinal()] = 16;
      } catch (NoSuchFieldError e) {}
      try {
         COUNTRY_MAP[Country.PE.ordinal()] = 17;
      } catch (NoSuchFieldError e) {}
      try {
         COUNTRY_MAP[Country.BO.ordinal()] = 18;
      } catch (NoSuchFieldError e) {}
      try {
         COUNTRY_MAP[Country.CL.ordinal()] = 19;
      } catch (NoSuchFieldError e) {}
      try {
         COUNTRY_MAP[Country.PY.ordinal()] = 20;
      } catch (NoSuchFieldError e) {}
      try {
         COUNTRY_MAP[Country.UY.ordinal()] = 21;
      } catch (NoSuchFieldError e) {}
      try {
         COUNTRY_MAP[Country.AR.ordinal()] = 22;
      } catch (NoSuchFieldError e) {}
      try {
         COUNTRY_MAP[Country.CU.ordinal()] = 23;
      } catch (NoSuchFieldError e) {}
      try {
         COUNTRY_MAP[Country.DO.ordinal()] = 24;
      } catch (NoSuchFieldError e) {}
      }
   }
