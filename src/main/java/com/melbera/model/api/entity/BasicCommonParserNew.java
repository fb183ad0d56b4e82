/*
 * Holds the reply fields that many endpoints share: the inherited ERRCODE and RESPONSECODE plus
 * MSG, MUTUALLIKE, PARTNERIMG, REWARDCHAT, PAYLOGINURL and REMAININGTIME. It follows the Kotlin
 * data-class pattern. The full constructor rejects null strings through Intrinsics, the masked
 * constructor swaps in defaults for the arguments whose bits are set, and the no-argument
 * constructor uses a full mask so that every field starts at its default.
 */
package com.melbera.model.api.entity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;


public class BasicCommonParserNew extends BasicCommonParser {
   /**
    * The non-null rule is enforced only by the constructors and setters, because this field is
    * public and can also be assigned directly.
    */
   @NotNull
   public String MSG;
   public int MUTUALLIKE;
   @NotNull
   public String PARTNERIMG;
   public int REWARDCHAT;
   @NotNull
   public String PAYLOGINURL;
   @NotNull
   public String REMAININGTIME;

   public BasicCommonParserNew() {
      // Mask 255 sets all eight bits, so each argument is replaced: 0 for the ints and "" for the
      // strings. The nulls passed here are therefore never used.
      this(0, 0, (String)null, 0, (String)null, 0, (String)null, (String)null, 255, (DefaultConstructorMarker)null);
   }

   public BasicCommonParserNew(int ERRCODE, int RESPONSECODE, @NotNull String MSG, int MUTUALLIKE, @NotNull String PARTNERIMG, int REWARDCHAT, @NotNull String PAYLOGINURL, @NotNull String REMAININGTIME) {
      // Each check throws, naming the parameter, when that string is null; the assignments below
      // run only after all four checks pass.
      Intrinsics.checkNotNullParameter(MSG, "MSG");
      Intrinsics.checkNotNullParameter(PARTNERIMG, "PARTNERIMG");
      Intrinsics.checkNotNullParameter(PAYLOGINURL, "PAYLOGINURL");
      Intrinsics.checkNotNullParameter(REMAININGTIME, "REMAININGTIME");
      this.ERRCODE = ERRCODE;
      this.RESPONSECODE = RESPONSECODE;
      this.MSG = MSG;
      this.MUTUALLIKE = MUTUALLIKE;
      this.PARTNERIMG = PARTNERIMG;
      this.REWARDCHAT = REWARDCHAT;
      this.PAYLOGINURL = PAYLOGINURL;
      this.REMAININGTIME = REMAININGTIME;
   }

   // Each set bit in mask replaces the matching argument with its default value.
   public BasicCommonParserNew(int ERRCODE, int RESPONSECODE, String MSG, int MUTUALLIKE, String PARTNERIMG, int REWARDCHAT, String PAYLOGINURL, String REMAININGTIME, int mask, DefaultConstructorMarker marker) {
      // For example, mask 4 with MSG null gives MSG "" and keeps every other argument. With mask 0
      // all arguments pass through unchanged, so a null string would then fail the checks in the
      // full constructor.
      this((mask & 1) != 0 ? 0 : ERRCODE,
              (mask & 2) != 0 ? 0 : RESPONSECODE,
              (mask & 4) != 0 ? "" : MSG,
              (mask & 8) != 0 ? 0 : MUTUALLIKE,
              (mask & 16) != 0 ? "" : PARTNERIMG,
              (mask & 32) != 0 ? 0 : REWARDCHAT,
              (mask & 64) != 0 ? "" : PAYLOGINURL,
              (mask & 128) != 0 ? "" : REMAININGTIME);
   }

   /**
    * Accessors for ERRCODE and RESPONSECODE work on fields inherited from BasicCommonParser, since
    * this class assigns them without declaring them.
    */
   public final int getERRCODE() {
      return this.ERRCODE;
   }

   public final void setERRCODE(int ERRCODE) {
      this.ERRCODE = ERRCODE;
   }

   @NotNull
   public final String getMSG() {
      return this.MSG;
   }

   public final void setMSG(@NotNull String MSG) {
      // "<set-?>" is the parameter name Intrinsics reports when a setter gets null.
      Intrinsics.checkNotNullParameter(MSG, "<set-?>");
      this.MSG = MSG;
   }

   public final int getMUTUALLIKE() {
      return this.MUTUALLIKE;
   }

   public final void setMUTUALLIKE(int MUTUALLIKE) {
      this.MUTUALLIKE = MUTUALLIKE;
   }

   @NotNull
   public final String getPARTNERIMG() {
      return this.PARTNERIMG;
   }

   public final void setPARTNERIMG(@NotNull String PARTNERIMG) {
      Intrinsics.checkNotNullParameter(PARTNERIMG, "<set-?>");
      this.PARTNERIMG = PARTNERIMG;
   }

   @NotNull
   public final String getPAYLOGINURL() {
      return this.PAYLOGINURL;
   }

   public final void setPAYLOGINURL(@NotNull String PAYLOGINURL) {
      Intrinsics.checkNotNullParameter(PAYLOGINURL, "<set-?>");
      this.PAYLOGINURL = PAYLOGINURL;
   }

   @NotNull
   public final String getREMAININGTIME() {
      return this.REMAININGTIME;
   }

   public final void setREMAININGTIME(@NotNull String REMAININGTIME) {
      Intrinsics.checkNotNullParameter(REMAININGTIME, "<set-?>");
      this.REMAININGTIME = REMAININGTIME;
   }

   public final int getRESPONSECODE() {
      return this.RESPONSECODE;
   }

   public final void setRESPONSECODE(int RESPONSECODE) {
      this.RESPONSECODE = RESPONSECODE;
   }

   /**
    * REWARDCHAT and MUTUALLIKE are plain ints with no check, so any value, including a negative
    * one, is stored as given.
    */
   public final int getREWARDCHAT() {
      return this.REWARDCHAT;
   }

   public final void setREWARDCHAT(int REWARDCHAT) {
      this.REWARDCHAT = REWARDCHAT;
   }
}
