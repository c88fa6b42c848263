package max;

import androidx.lifecycle.MutableLiveData;
import android.content.ContentValues;
import android.content.Context;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

import java.util.ArrayList;
import java.util.List;
import org.koin.core.component.KoinScopeComponent;
import kotlin.LazyKt;
import kotlin.jvm.internal.Reflection;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import org.koin.core.component.KoinComponent;

/**
 * An item representing the "Call From" callback number(s)
 */
public final class CallbackNumbersSetting extends CallingModeState
{
  public static final AppLog2 LOG = new AppLog2(CallbackNumbersSetting.class);
  /** Holds the combined list and current selected index */
  public final MutableLiveData<CallbackNumbers> callbackState;
  /**
   * Creates a new call from setting item
   *
   * @param context Android context
   * @param account The account to use
   */
  public CallbackNumbersSetting(Context context, AccountService account)
  {
    super(context, account);
    callbackState = new MutableLiveData<>();
    callbackState.setValue(currentSelection());
  }
  
  /** The currently stored number options, plus the current index */
  public final CallbackNumbers currentSelection()
  {
    ContentValues storedValues = settings.getValues();
    Integer storedIndex = storedValues.getAsInteger("ctd_call_from");
    List<String> options = loadNumberOptions();
    int lastIndex = options.size() - 1;
    // Stored index 0 selects the last option, any other stored index k selects option k - 1
    List<Integer> tmp = CollectionsKt.toMutableList(RangesKt.until(0, lastIndex));
    tmp.add(0, lastIndex);
    Intrinsics.checkNotNullExpressionValue(storedIndex, "storedIndex");
    int selectedIndex = tmp.get(storedIndex);
    return new CallbackNumbers(options, selectedIndex);
  }
  
  /** The user's callback numbers, followed by the "always ask" label */
  public final List<String> loadNumberOptions()
  {
    String alwaysAskLabel = context.getString(R.string.settings_ctd_value_always_ask);
    Intrinsics.checkNotNullExpressionValue(alwaysAskLabel, "context.getString(R.stri\u2026ngs_ctd_value_always_ask)");
    PpsStore ppsStore = (PpsStore) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope()
        : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
        .get(Reflection.getOrCreateKotlinClass(PpsStore.class), null, null);
    String formattedAccountList = ppsStore.getUsername();
    ContentValues values = settings.getValues();
    String ctdSourceNumbers = values.getAsString("ctd_source_numbers");
    AccountListParser parser = AccountListParser.INSTANCE;
    Intrinsics.checkNotNullExpressionValue(ctdSourceNumbers, "phoneString");
    // Only each pair's name is kept, in parse order.
    List<NameNumberPair> numberPairs = AccountListParser.parseAccountList(context, ctdSourceNumbers, formattedAccountList);
    List<String> numbers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(numberPairs, 10));
    for (NameNumberPair pair : numberPairs) {
      numbers.add(pair.name);
    }
    List<String> result = CollectionsKt.toMutableList(numbers);
    result.add(alwaysAskLabel);
    return result;
  }
  
  /** The current list of callback numbers and a reference to the selected position */
  public final static class CallbackNumbers
  {
    /** The loaded list of numbers the user can select */
    public final List<String> items;
    /** The index of the active selection */
    public final int selectedIndex;
    /** The actual selected number */
    public final String selectedNumber;
    /** The last index - the one that corresponds to "Ask Every Time" */
    public final int lastIndex;
  
    /**
     * selectedIndex must lie within items, or reading the selected number throws.
     */
    public CallbackNumbers(List<String> items, int selectedIndex)
    {
      this.items = items;
      this.selectedIndex = selectedIndex;
      selectedNumber = this.items.get(selectedIndex);
      lastIndex = this.items.size() - 1;
    }
  
    /**
     * Only items and selectedIndex are compared, because selectedNumber and lastIndex are derived
     * from them.
     */
    @Override
    public boolean equals(Object other)
    {
      if (this == other) {
        return true;
      }
      if (!(other instanceof CallbackNumbers)) {
        return false;
      }
      CallbackNumbers c = (CallbackNumbers)other;
      if (!Intrinsics.areEqual(items, c.items)) {
        return false;
      }
      return selectedIndex == c.selectedIndex;
    }
  
    @Override
    public int hashCode()
    {
      return items.hashCode() * 31 + selectedIndex;
    }
  
    @Override
    public String toString()
    {
      return "CallbackNumbers(items=" + items + ", selectedIndex=" + selectedIndex + ")";
    }
  }
}
