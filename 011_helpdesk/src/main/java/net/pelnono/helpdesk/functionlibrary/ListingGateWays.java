/*
 * Entry, exit and decision callbacks for two steps named Choose Brand Owners and Select Brand
 * Owners. The entry and exit methods only print one line each to standard output and read or
 * change no state.
 */
package net.pelnono.helpdesk.functionlibrary;

import org.eclipse.osbp.ui.api.functionlibrary.IFunctionLibraryGroup;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("all")
public final class ListingGateWays implements IFunctionLibraryGroup {
  private static Logger log = LoggerFactory.getLogger("functiongroup."+ListingGateWays.class.getName());
  
  public static final void onEntryChooseBrandOwners() {
    System.out.println("Choose Brand Owners: on entry...");
  }
  
  public static final void onExitChooseBrandOwners() {
    System.out.println("Choose Brand Owners: on exit - DONE");
  }
  
  public static final void onEntrySelectBrandOwners() {
    System.out.println("Select Brand Owners: on entry...");
  }
  
  public static final void onExitSelectBrandOwners() {
    System.out.println("Select Brand Owners: on exit - DONE");
  }
  
  /**
   * Always returns true after printing a start line and the decision, so a caller branching on it
   * takes the true path every time.
   */
  public static final boolean decideLetsChoose() {
    boolean _xblockexpression = false;
    {
      System.out.println("decideLetsChoose...");
      boolean decision = true;
      System.out.println(("decideLetsChoose -> " + Boolean.valueOf(decision)));
      _xblockexpression = (decision);
    }
    return _xblockexpression;
  }
  
  /**
   * Always returns false, printing the same two kinds of lines; the two decide methods therefore
   * never return the same value.
   */
  public static final boolean decideLetsSelect() {
    boolean _xblockexpression = false;
    {
      System.out.println("decideLetsSelect...");
      boolean decision = false;
      System.out.println(("decideLetsSelect -> " + Boolean.valueOf(decision)));
      _xblockexpression = (decision);
    }
    return _xblockexpression;
  }
}
