/*
 * Builds navigation directions for the exhibitor screens. Parameterless actions come back as plain
 * action-only directions, while the three actions that carry data return their own NavDirections
 * class. Each of those classes checks its arguments in a private constructor, reached only through
 * the static factory methods, and keeps them in a private map keyed by argument name. getArguments
 * copies that map into a new Bundle on every call, and the bundle keys are the names the
 * destination reads, so renaming a key changes what the receiving screen gets. Equality, hashing
 * and toString all come from the same stored arguments plus the action id.
 */
package com.dravono.apps.android.ui.exhibitor;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.dravono.apps.android.atdmena.R;
import com.dravono.apps.core.ui.adapter.program.ProgramFormat;

import java.io.Serializable;
import java.util.HashMap;

public class ExhibitorDirections {

  /**
   * Action-only directions carry no arguments, so the destination gets an empty argument bundle.
   * The same holds for the other two parameterless actions below.
   */
  public static NavDirections toExhibitors() {
    return new ActionOnlyNavDirections(R.id.actionExhibitors);
  }

  public static NavDirections toExhibitorMembers() {
    return new ActionOnlyNavDirections(R.id.actionExhibitorMembers);
  }

  /**
   * A null rootCategoryId or categoryId is accepted. A null exhibitorId, categoryName or eventId
   * makes the constructor throw IllegalArgumentException before any directions are returned.
   */
  public static ExhibitorProductsAction actionExhibitorProducts(String exhibitorId,
      String rootCategoryId, String categoryId, String categoryName,
      String eventId) {
    return new ExhibitorProductsAction(exhibitorId, rootCategoryId, categoryId, categoryName, eventId);
  }

  /**
   * All three arguments are required, and any null throws IllegalArgumentException.
   */
  public static ExhibitorProgramAction actionExhibitorProgram(String exhibitorId,
      String eventId, ProgramFormat programFormat) {
    return new ExhibitorProgramAction(exhibitorId, eventId, programFormat);
  }

  public static NavDirections toRequestMeeting() {
    return new ActionOnlyNavDirections(R.id.actionRequestMeeting);
  }

  /**
   * color is a primitive int, so only exhibitorId and label can fail the null checks.
   */
  public static LinkedExhibitorsListAction actionLinkedExhibitorsList(String exhibitorId,
      int color, String label) {
    return new LinkedExhibitorsListAction(exhibitorId, color, label);
  }

  public static class LinkedExhibitorsListAction implements NavDirections {
    /**
     * Raw map from argument name to value, with color stored boxed as an Integer and unboxed again
     * by getColor and getArguments. The constructor puts all three keys, so every later lookup
     * finds its key.
     */
    private final HashMap arguments = new HashMap();

    private LinkedExhibitorsListAction(String exhibitorId,
        int color, String label) {
      // Checks and puts alternate, so exhibitorId and color are already stored when a null label
      // throws. The half-filled object is never handed out, because construction fails.
      if (exhibitorId == null) {
        throw new IllegalArgumentException("Argument \"exhibitorId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("exhibitorId", exhibitorId);
      this.arguments.put("color", color);
      if (label == null) {
        throw new IllegalArgumentException("Argument \"label\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("label", label);
    }

    @Override
    public Bundle getArguments() {
      // A fresh Bundle is built on each call, so a caller that changes it does not touch the
      // stored arguments. The containsKey guards below always pass for this class, because the
      // constructor stored every key.
      Bundle __result = new Bundle();
      if (arguments.containsKey("exhibitorId")) {
        String exhibitorId = (String) arguments.get("exhibitorId");
        __result.putString("exhibitorId", exhibitorId);
      }
      if (arguments.containsKey("color")) {
        // Unboxing cast, which would throw if color were absent; the constructor rules that out.
        int color = (int) arguments.get("color");
        __result.putInt("color", color);
      }
      if (arguments.containsKey("label")) {
        String label = (String) arguments.get("label");
        __result.putString("label", label);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.actionLinkedExhibitorsList;
    }

    public String getExhibitorId() {
      return (String) arguments.get("exhibitorId");
    }

    public int getColor() {
      return (int) arguments.get("color");
    }

    public String getLabel() {
      return (String) arguments.get("label");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }

      LinkedExhibitorsListAction that = (LinkedExhibitorsListAction) object;
      // Both objects went through the same constructor, so these presence checks always agree and
      // the result rests on the value comparisons.
      if (arguments.containsKey("exhibitorId") != that.arguments.containsKey("exhibitorId")) {
        return false;
      }
      // Null-tolerant comparison: two nulls match, and one null against a value does not. Here the
      // constructor already rejects a null exhibitorId or label.
      if (getExhibitorId() != null ? !getExhibitorId().equals(that.getExhibitorId()) : that.getExhibitorId() != null) {
        return false;
      }
      if (arguments.containsKey("color") != that.arguments.containsKey("color")) {
        return false;
      }
      if (getColor() != that.getColor()) {
        return false;
      }
      if (arguments.containsKey("label") != that.arguments.containsKey("label")) {
        return false;
      }
      if (getLabel() != null ? !getLabel().equals(that.getLabel()) : that.getLabel() != null) {
        return false;
      }
      // The action id is a fixed resource for each class, and the class check above already
      // passed, so this comparison always holds here.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Combines fields with a multiplier of 31, in the same order as equals. For exhibitorId "a"
      // (hash 97), color 5 and label "b" (hash 98): 31*1+97=128, 31*128+5=3973, 31*3973+98=123261,
      // and the last step is 31*123261 plus the action id.
      int result = 1;
      result = 31 * result + (getExhibitorId() != null ? getExhibitorId().hashCode() : 0);
      result = 31 * result + getColor();
      result = 31 * result + (getLabel() != null ? getLabel().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints every argument next to its key, so two directions that differ in one argument print
      // differently.
      return "ActionLinkedExhibitorsList(actionId=" + getActionId() + "){"
          + "exhibitorId=" + getExhibitorId()
          + ", color=" + getColor()
          + ", label=" + getLabel()
          + "}";
    }
  }

  public static class ExhibitorProductsAction implements NavDirections {
    /**
     * Same raw name-to-value map. rootCategoryId and categoryId may be stored with a null value,
     * so their keys exist even when the values are null.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Only the two category ids skip the null check, so the products screen can be opened without
     * a category. exhibitorId, categoryName and eventId are required.
     */
    private ExhibitorProductsAction(String exhibitorId, String rootCategoryId, String categoryId,
        String categoryName, String eventId) {
      if (exhibitorId == null) {
        throw new IllegalArgumentException("Argument \"exhibitorId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("exhibitorId", exhibitorId);
      this.arguments.put("rootCategoryId", rootCategoryId);
      this.arguments.put("categoryId", categoryId);
      if (categoryName == null) {
        throw new IllegalArgumentException("Argument \"categoryName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("categoryName", categoryName);
      if (eventId == null) {
        throw new IllegalArgumentException("Argument \"eventId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("eventId", eventId);
    }

    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("exhibitorId")) {
        String exhibitorId = (String) arguments.get("exhibitorId");
        __result.putString("exhibitorId", exhibitorId);
      }
      // The key is present even when rootCategoryId is null, so putString writes the key with a
      // null value rather than leaving it out. The same happens for categoryId below.
      if (arguments.containsKey("rootCategoryId")) {
        String rootCategoryId = (String) arguments.get("rootCategoryId");
        __result.putString("rootCategoryId", rootCategoryId);
      }
      if (arguments.containsKey("categoryId")) {
        String categoryId = (String) arguments.get("categoryId");
        __result.putString("categoryId", categoryId);
      }
      if (arguments.containsKey("categoryName")) {
        String categoryName = (String) arguments.get("categoryName");
        __result.putString("categoryName", categoryName);
      }
      if (arguments.containsKey("eventId")) {
        String eventId = (String) arguments.get("eventId");
        __result.putString("eventId", eventId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.actionExhibitorProducts;
    }

    public String getExhibitorId() {
      return (String) arguments.get("exhibitorId");
    }

    public String getRootCategoryId() {
      return (String) arguments.get("rootCategoryId");
    }

    public String getCategoryId() {
      return (String) arguments.get("categoryId");
    }

    public String getCategoryName() {
      return (String) arguments.get("categoryName");
    }

    public String getEventId() {
      return (String) arguments.get("eventId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }

      ExhibitorProductsAction that = (ExhibitorProductsAction) object;
      if (arguments.containsKey("exhibitorId") != that.arguments.containsKey("exhibitorId")) {
        return false;
      }
      if (getExhibitorId() != null ? !getExhibitorId().equals(that.getExhibitorId()) : that.getExhibitorId() != null) {
        return false;
      }
      if (arguments.containsKey("rootCategoryId") != that.arguments.containsKey("rootCategoryId")) {
        return false;
      }
      // This is the first field where the null branch of the comparison matters, because the
      // constructor lets rootCategoryId through as null. categoryId works the same way.
      if (getRootCategoryId() != null ? !getRootCategoryId().equals(that.getRootCategoryId()) : that.getRootCategoryId() != null) {
        return false;
      }
      if (arguments.containsKey("categoryId") != that.arguments.containsKey("categoryId")) {
        return false;
      }
      if (getCategoryId() != null ? !getCategoryId().equals(that.getCategoryId()) : that.getCategoryId() != null) {
        return false;
      }
      if (arguments.containsKey("categoryName") != that.arguments.containsKey("categoryName")) {
        return false;
      }
      if (getCategoryName() != null ? !getCategoryName().equals(that.getCategoryName()) : that.getCategoryName() != null) {
        return false;
      }
      if (arguments.containsKey("eventId") != that.arguments.containsKey("eventId")) {
        return false;
      }
      if (getEventId() != null ? !getEventId().equals(that.getEventId()) : that.getEventId() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getExhibitorId() != null ? getExhibitorId().hashCode() : 0);
      // A null rootCategoryId or categoryId adds 0 at its step, which keeps the hash defined when
      // the optional ids are absent.
      result = 31 * result + (getRootCategoryId() != null ? getRootCategoryId().hashCode() : 0);
      result = 31 * result + (getCategoryId() != null ? getCategoryId().hashCode() : 0);
      result = 31 * result + (getCategoryName() != null ? getCategoryName().hashCode() : 0);
      result = 31 * result + (getEventId() != null ? getEventId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Null optional ids are printed as the text null.
      return "ActionExhibitorProducts(actionId=" + getActionId() + "){"
          + "exhibitorId=" + getExhibitorId()
          + ", rootCategoryId=" + getRootCategoryId()
          + ", categoryId=" + getCategoryId()
          + ", categoryName=" + getCategoryName()
          + ", eventId=" + getEventId()
          + "}";
    }
  }

  public static class ExhibitorProgramAction implements NavDirections {
    /**
     * Holds the two ids and the ProgramFormat reference exactly as passed, so getProgramFormat
     * returns that same object.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Every argument is required, so getArguments never meets a null programFormat.
     */
    private ExhibitorProgramAction(String exhibitorId, String eventId,
        ProgramFormat programFormat) {
      if (exhibitorId == null) {
        throw new IllegalArgumentException("Argument \"exhibitorId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("exhibitorId", exhibitorId);
      if (eventId == null) {
        throw new IllegalArgumentException("Argument \"eventId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("eventId", eventId);
      if (programFormat == null) {
        throw new IllegalArgumentException("Argument \"programFormat\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("programFormat", programFormat);
    }

    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("exhibitorId")) {
        String exhibitorId = (String) arguments.get("exhibitorId");
        __result.putString("exhibitorId", exhibitorId);
      }
      if (arguments.containsKey("eventId")) {
        String eventId = (String) arguments.get("eventId");
        __result.putString("eventId", eventId);
      }
      if (arguments.containsKey("programFormat")) {
        ProgramFormat programFormat = (ProgramFormat) arguments.get("programFormat");
        // Picks the Bundle writer from what ProgramFormat implements. If the type is Parcelable,
        // the value is written with putParcelable (a null value would also take this branch, since
        // casting null passes). If it is only Serializable, putSerializable is used. A type that
        // is neither reaches the exception, and that failure shows up each time getArguments is
        // called, not at construction.
        if (Parcelable.class.isAssignableFrom(ProgramFormat.class) || programFormat == null) {
          __result.putParcelable("programFormat", (Parcelable) Parcelable.class.cast(programFormat));
        } else if (Serializable.class.isAssignableFrom(ProgramFormat.class)) {
          __result.putSerializable("programFormat", (Serializable) Serializable.class.cast(programFormat));
        } else {
          throw new UnsupportedOperationException(ProgramFormat.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.actionExhibitorProgram;
    }

    public String getExhibitorId() {
      return (String) arguments.get("exhibitorId");
    }

    public String getEventId() {
      return (String) arguments.get("eventId");
    }

    public ProgramFormat getProgramFormat() {
      return (ProgramFormat) arguments.get("programFormat");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }

      ExhibitorProgramAction that = (ExhibitorProgramAction) object;
      if (arguments.containsKey("exhibitorId") != that.arguments.containsKey("exhibitorId")) {
        return false;
      }
      if (getExhibitorId() != null ? !getExhibitorId().equals(that.getExhibitorId()) : that.getExhibitorId() != null) {
        return false;
      }
      if (arguments.containsKey("eventId") != that.arguments.containsKey("eventId")) {
        return false;
      }
      if (getEventId() != null ? !getEventId().equals(that.getEventId()) : that.getEventId() != null) {
        return false;
      }
      if (arguments.containsKey("programFormat") != that.arguments.containsKey("programFormat")) {
        return false;
      }
      // This comparison uses ProgramFormat's own equals, and hashCode below uses its own hashCode,
      // so equality of these directions follows whatever that type defines.
      if (getProgramFormat() != null ? !getProgramFormat().equals(that.getProgramFormat()) : that.getProgramFormat() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getExhibitorId() != null ? getExhibitorId().hashCode() : 0);
      result = 31 * result + (getEventId() != null ? getEventId().hashCode() : 0);
      result = 31 * result + (getProgramFormat() != null ? getProgramFormat().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // programFormat is shown through its own toString.
      return "ActionExhibitorProgram(actionId=" + getActionId() + "){"
          + "exhibitorId=" + getExhibitorId()
          + ", eventId=" + getEventId()
          + ", programFormat=" + getProgramFormat()
          + "}";
    }
  }
}
