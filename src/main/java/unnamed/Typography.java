package unnamed;

import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;
import org.jetbrains.annotations.NotNull;

/**
 * Shared text styles built once when the class initializes. The fields are assigned only in the
 * static block, and each getter returns that same instance on every call.
 */
public abstract class Typography {
  @NotNull
  public static final TextStyle xsmallText;

  @NotNull
  public static final TextStyle smallText;

  @NotNull
  public static final TextStyle normalText;

  @NotNull
  public static final TextStyle mediumText;

  @NotNull
  public static final TextStyle largeText;

  @NotNull
  public static final TextStyle xlargeText;

  @NotNull
  public static final TextStyle displayText;

  @NotNull
  public static final TextStyle smallTextBold;

  @NotNull
  public static final TextStyle normalTextBold;

  @NotNull
  public static final TextStyle mediumTextBold;

  @NotNull
  public static final TextStyle largeTextBold;

  @NotNull
  public static final TextStyle displayTextBold;

  /**
   * All getters return the cached field, so callers share one instance rather than getting a new
   * style each time.
   */
  @NotNull
  public static final TextStyle getXsmallText() {
    return xsmallText;
  }

  @NotNull
  public static final TextStyle getSmallText() {
    return smallText;
  }

  @NotNull
  public static final TextStyle getNormalText() {
    return normalText;
  }

  @NotNull
  public static final TextStyle getMediumText() {
    return mediumText;
  }

  @NotNull
  public static final TextStyle getLargeText() {
    return largeText;
  }

  @NotNull
  public static final TextStyle getXlargeText() {
    return xlargeText;
  }

  @NotNull
  public static final TextStyle getDisplayText() {
    return displayText;
  }

  @NotNull
  public static final TextStyle getSmallTextBold() {
    return smallTextBold;
  }

  @NotNull
  public static final TextStyle getNormalTextBold() {
    return normalTextBold;
  }

  @NotNull
  public static final TextStyle getMediumTextBold() {
    return mediumTextBold;
  }

  @NotNull
  public static final TextStyle getLargeTextBold() {
    return largeTextBold;
  }

  @NotNull
  public static final TextStyle getDisplayTextBold() {
    return displayTextBold;
  }

  // Each style uses the default-argument constructor; the mask marks which parameters keep their defaults.
  static {
    long fontSize = TextUnitKt.getSp(12);
    // Line height is in sp like the font size, so both follow the user's font-scale setting
    // together.
    long lineHeight = TextUnitKt.getSp(16);
    long letterSpacing = TextUnitKt.getEm(0);
    // Font size, line height and spacing are primitive longs passed by value. Reassigning the
    // locals later leaves this style unchanged, and each style takes whatever the three locals
    // hold just before its constructor.
    xsmallText = new TextStyle(0L, fontSize, null, null, null, null, null, letterSpacing, null, null, null, 0L, null, null, null, 0, 0, lineHeight, null, null, null, 0, 0, null, 16646013, null);
    fontSize = TextUnitKt.getSp(14);
    lineHeight = TextUnitKt.getSp(20);
    // Em spacing scales with the font size: -0.005em at 14sp is about -0.07sp.
    letterSpacing = TextUnitKt.getEm(-0.005);
    smallText = new TextStyle(0L, fontSize, null, null, null, null, null, letterSpacing, null, null, null, 0L, null, null, null, 0, 0, lineHeight, null, null, null, 0, 0, null, 16646013, null);
    fontSize = TextUnitKt.getSp(16);
    lineHeight = TextUnitKt.getSp(24);
    letterSpacing = TextUnitKt.getEm(-0.005);
    normalText = new TextStyle(0L, fontSize, null, null, null, null, null, letterSpacing, null, null, null, 0L, null, null, null, 0, 0, lineHeight, null, null, null, 0, 0, null, 16646013, null);
    fontSize = TextUnitKt.getSp(20);
    lineHeight = TextUnitKt.getSp(28);
    letterSpacing = TextUnitKt.getEm(0);
    mediumText = new TextStyle(0L, fontSize, null, null, null, null, null, letterSpacing, null, null, null, 0L, null, null, null, 0, 0, lineHeight, null, null, null, 0, 0, null, 16646013, null);
    fontSize = TextUnitKt.getSp(24);
    lineHeight = TextUnitKt.getSp(32);
    letterSpacing = TextUnitKt.getEm(0);
    largeText = new TextStyle(0L, fontSize, null, null, null, null, null, letterSpacing, null, null, null, 0L, null, null, null, 0, 0, lineHeight, null, null, null, 0, 0, null, 16646013, null);
    fontSize = TextUnitKt.getSp(40);
    lineHeight = TextUnitKt.getSp(52);
    // At 40sp, -0.00375em works out to -0.15sp.
    letterSpacing = TextUnitKt.getEm(-0.00375);
    xlargeText = new TextStyle(0L, fontSize, null, null, null, null, null, letterSpacing, null, null, null, 0L, null, null, null, 0, 0, lineHeight, null, null, null, 0, 0, null, 16646013, null);
    fontSize = TextUnitKt.getSp(60);
    lineHeight = TextUnitKt.getSp(72);
    // At 60sp, -0.00417em is about -0.25sp.
    letterSpacing = TextUnitKt.getEm(-0.00417);
    displayText = new TextStyle(0L, fontSize, null, null, null, null, null, letterSpacing, null, null, null, 0L, null, null, null, 0, 0, lineHeight, null, null, null, 0, 0, null, 16646013, null);
    fontSize = TextUnitKt.getSp(14);
    lineHeight = TextUnitKt.getSp(20);
    letterSpacing = TextUnitKt.getEm(-0.005);
    smallTextBold = new TextStyle(0L, fontSize, null, null, null, null, null, letterSpacing, null, null, null, 0L, null, null, null, 0, 0, lineHeight, null, null, null, 0, 0, null, 16646013, null);
    fontSize = TextUnitKt.getSp(16);
    lineHeight = TextUnitKt.getSp(24);
    letterSpacing = TextUnitKt.getEm(-0.005);
    // Only the styles built after this point pass a weight. The ones above keep the constructor's
    // default weight.
    FontWeight.Companion fontWeights = FontWeight.Companion;
    // The mask 16646009 is 4 less than the 16646013 used above. That clears the bit for the third
    // argument, so the Bold weight passed there is applied instead of the default.
    normalTextBold = new TextStyle(0L, fontSize, fontWeights.getBold(), null, null, null, null, letterSpacing, null, null, null, 0L, null, null, null, 0, 0, lineHeight, null, null, null, 0, 0, null, 16646009, null);
    fontSize = TextUnitKt.getSp(20);
    lineHeight = TextUnitKt.getSp(28);
    letterSpacing = TextUnitKt.getEm(0);
    mediumTextBold = new TextStyle(0L, fontSize, fontWeights.getBold(), null, null, null, null, letterSpacing, null, null, null, 0L, null, null, null, 0, 0, lineHeight, null, null, null, 0, 0, null, 16646009, null);
    fontSize = TextUnitKt.getSp(24);
    lineHeight = TextUnitKt.getSp(32);
    letterSpacing = TextUnitKt.getEm(0);
    largeTextBold = new TextStyle(0L, fontSize, fontWeights.getBold(), null, null, null, null, letterSpacing, null, null, null, 0L, null, null, null, 0, 0, lineHeight, null, null, null, 0, 0, null, 16646009, null);
    fontSize = TextUnitKt.getSp(60);
    lineHeight = TextUnitKt.getSp(72);
    letterSpacing = TextUnitKt.getEm(-0.00417);
    displayTextBold = new TextStyle(0L, fontSize, fontWeights.getBold(), null, null, null, null, letterSpacing, null, null, null, 0L, null, null, null, 0, 0, lineHeight, null, null, null, 0, 0, null, 16646009, null);
  }
}
