/*
 * Builds a calculator expression from key presses, shows it with digit grouping, and evaluates it
 * into a result formatted for the device locale. The raw expression lives in `currentExpression`;
 * each change to it also sends `formatExpression` output to the view, which adds grouping and
 * spaces around operators. `onCalculateResult` turns the display symbols into EvalEx syntax,
 * evaluates at 15-digit precision, formats the number, stores it in `resultValue` and clears the
 * expression. When the expression is empty, an operator, separator, "%" or backspace continues
 * from the stored result. `mLocaleComma` must be set before `numberFormat` is built, so
 * `updateLocale` runs in the constructor.
 */
package com.obdevan.keyboard.keyboard.calculator;

import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.obdevan.keyboard.keyboard.view.ToastHelper;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.udojava.evalex.Expression;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public final class CalculatorPresenter implements CalculatorContract.Presenter {

    /**
     * Written after each operator by formatExpression and removed again by stripSpaces before
     * evaluation.
     */
    public static final String NON_BREAKE_SPACE = "\u00A0";
    /**
     * Holds the raw expression: digits, the locale separator, '+', '−', '÷', '*', '%', 'E' and an
     * optional leading "-" from the sign toggle, without grouping.
     */
    public final MutableLiveData currentExpression = new MutableLiveData();
    /**
     * Last formatted result; set to "" once it has been copied into a new expression.
     */
    public final MutableLiveData resultValue = new MutableLiveData();
    public final CalculatorContract.View view;
    /**
     * True when no leading "-" has been added by onExpressionSignChange; reset to true whenever
     * the expression is cleared or evaluated.
     */
    public boolean isPositive = true;
    public String mLocaleComma = ".";
    /**
     * Elements are Characters, so contains only matches a char argument, never a String. '−' is
     * U+2212, so the ASCII '-' from the sign toggle is not an operator.
     */
    public final List operators = Arrays.asList('+', '−', '÷', '*');
    public NumberFormat numberFormat;

    public CalculatorPresenter(CalculatorContract.View view) {
        this.view = view;
        // Sets the separator and then the NumberFormat that depends on it.
        updateLocale();
    }

    @NotNull
    public MutableLiveData getCurrentExpression() {
        return currentExpression;
    }

    @NotNull
    public MutableLiveData getResult() {
        return resultValue;
    }

    /**
     * Removes the last character only when it is an operator; otherwise the expression is left
     * unchanged.
     */
    public final void handleBackspace(){
        if (isExpressionEmpty()) {
            showInvalidExpression();
        } else {
            String lastChar = getLastChar();
            if (lastChar != null && !lastChar.isEmpty() && isOperator(lastChar)) {
                clearLastCharOfExpression();
            }
        }
    }

    @Override
    public void onCalculateResult() {
        String mExp = (String) currentExpression.getValue();
        // Rejects a missing or empty expression, and any expression containing "Infinity".
        if (mExp == null || mExp.contains("Infinity") || mExp.isEmpty()) {
            showInvalidExpression();
        } else {
            // Drops a trailing operator so "7+" is evaluated as "7".
            handleBackspace();
            mExp = (String) currentExpression.getValue();
            // "%" means divide by 100, so "50%*4" becomes "50/100*4"; '÷' and '−' become the ASCII
            // operators EvalEx parses.
            String currentExpreesion = stripSpaces(mExp
                    .replaceAll("%", "/100")
                    .replaceAll("÷", "/")
                    .replaceAll("−", "-"));
            LogUtil.e(CalculatorPresenter.class.getSimpleName(),"currentExpreesion : " + currentExpreesion);
            LogUtil.e(CalculatorPresenter.class.getSimpleName(),"mLocaleComma : " + mLocaleComma);
            if (!mLocaleComma.equals(".")) {
                // EvalEx reads only '.', so with a "," separator "1,5" becomes "1.5". The
                // separator is used as a regular-expression pattern here.
                currentExpreesion = currentExpreesion.replaceAll(mLocaleComma, ".");
            }
            LogUtil.e(CalculatorPresenter.class.getSimpleName(),"currentExpreesion : " + currentExpreesion);
            final Expression expression = new Expression(currentExpreesion);
            expression.setPrecision(15);
            double result;
            try {
                // Any parse or arithmetic failure shows the invalid message and keeps the
                // expression for editing.
                result = expression.eval().doubleValue();
            } catch (Exception e) {
                showInvalidExpression();
                return;
            }
            LogUtil.e(CalculatorPresenter.class.getSimpleName(), String.valueOf(result));
            String stringResult;
            // For magnitudes of 10^7 and above Double.toString uses E notation, so those values
            // take the else branch; this also keeps the int cast in range. 0.0 also goes to the
            // else branch because 0 % 0 is NaN.
            if(isWholeNumber(result) && !isScientificNotation(Double.toString(result))){
                int intResult = (int) Math.round(result);
                stringResult = numberFormat.format(intResult);
                LogUtil.e(CalculatorPresenter.class.getSimpleName(), "isValueInteger : " + stringResult);

            }else {
                // E.g. 1234.5 gives "1234.5". Only the integer part is grouped below, and the
                // fraction keeps its digits with '.' swapped for the locale separator: "1,234.5"
                // in en-US.
                stringResult = doubleToString(result);
                LogUtil.e(CalculatorPresenter.class.getSimpleName(), "stringResult : " + stringResult);
                try{
                    if(stringResult.contains(".")){
                        int index = stringResult.indexOf(".");
                        String wholeDigits = stringResult.substring(0, index);
                        String fraction = stringResult.substring(index);
                        if (!mLocaleComma.equals(".")) {
                            fraction = fraction.replaceAll("[.]", mLocaleComma);
                        }
                        LogUtil.e(CalculatorPresenter.class.getSimpleName(), wholeDigits);
                        LogUtil.e(CalculatorPresenter.class.getSimpleName(), fraction);
                        String formatted = numberFormat.format(Double.parseDouble(wholeDigits));
                        stringResult = formatted + fraction;

                    }else{
                        String formatted = numberFormat.format(Double.parseDouble(stringResult));
                        stringResult = formatted;
                    }
                    // If the ungrouped number is longer than 15 characters, falls back to
                    // Double.toString, which may use E notation.
                    if(normalizeNumber(stringResult).length() > 15){
                        stringResult = Double.toString(result);
                    }
                }catch (Exception e){
                }
            }
            // The result is kept in resultValue so the next operator or backspace can continue
            // from it.
            currentExpression.postValue("");
            isPositive = true;
            resultValue.postValue(stringResult);
            view.showResult(stringResult);
        }
    }

    @Override
    public void onClearExpression() {
        currentExpression.postValue("");
        isPositive = true;
        resultValue.postValue("");
        view.showResult("");
        view.updateCurrentExpression("");
    }

    @Override
    public void onExpressionSignChange() {
        if (isExpressionEmpty()) {
            showInvalidExpression();
        } else {
            String expression = (String) currentExpression.getValue();
            if (expression == null || TextUtils.isEmpty(expression)) {
                return;
            }
            if (isPositive) {
                expression = "-" + expression;
            } else {
                // Drops the first character, the "-" added when isPositive was true: "-12+3"
                // becomes "12+3".
                expression = expression.substring(1, expression.length());
            }
            // setValue updates the value at once, so the following getValue sees the new text.
            currentExpression.setValue(expression);
            isPositive = !isPositive;
            view.updateCurrentExpression((String) currentExpression.getValue());
        }
    }

    @Override
    public void onOperatorAdd(@NotNull String addedValue) {
        // With an empty expression, an operator, separator or "%" continues from the last result.
        // E.g. result "1,234" plus "+" becomes "1234", and the recursive call appends "+".
        if (shouldUseResult(addedValue)) {
            String value = (String) resultValue.getValue();
            if (value == null || TextUtils.isEmpty(value)) {
                return;
            }
            currentExpression.setValue(normalizeNumber(value));
            resultValue.setValue("");
            onOperatorAdd(addedValue);
        } else {
            if (isDuplicateOperator(addedValue)) {
                return;
            }

            // Refuses the key once the current operand already has 15 characters.
            if (isMaxDigitsReached(addedValue)) {
                ToastHelper.showToast(view.getCurrentContext(),
                        ResourceLoader.createInstance(view.getCurrentContext())
                                .getString("libkbd_calculator_over_max_digit"));
                return;
            }
            // No key is accepted directly after an 'E'.
            if(getLastChar() != null && getLastChar().equals("E")){
                return;
            }
            // A non-operator key after "%" first inserts "*": "50%" then "3" gives "50%*3".
            if(getLastChar() != null && getLastChar().equals("%") && !isOperator(addedValue)){
                onOperatorAdd("*");
                onOperatorAdd(addedValue);
                return;
            }
            // Prevents leading zeros such as "00" or "5+00".
            if(isZeroInput() && (addedValue.equals("0") || addedValue.equals("00"))){
                return;
            }
            String expression = (String) currentExpression.getValue();
            if (TextUtils.isEmpty(expression) && addedValue.equals("00")) {
                addedValue = "0";
            }
            boolean isCommaPressedInvalid = false;
            try {
                // A lone zero operand is replaced by the next digit: "5+0" then "7" gives "5+7".
                if (expression != null && expression.length() > 0 && isZeroInput() && isOperand(addedValue)) {
                    expression = expression.substring(0, expression.length() - 1);
                    currentExpression.setValue(expression);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (expression != null && !TextUtils.isEmpty(expression)) {
                if (isOperator(addedValue) || addedValue.equals("%")) {
                    // An operator or "%" typed after an operator replaces it: "5+" then "÷" gives
                    // "5÷".
                    if (isOperator(String.valueOf(expression.charAt(expression.length() - 1)))) {
                        clearLastCharOfExpression();
                        expression = (String) currentExpression.getValue();
                    }
                } else if (addedValue.equals(mLocaleComma)) {
                    char[] charArray = expression.toCharArray();
                    for (char item : charArray) {
                        if (item == mLocaleComma.toCharArray()[0]) {
                            isCommaPressedInvalid = true;
                        }
                        if (operators.contains(item)) {
                            isCommaPressedInvalid = false;
                        }
                    }
                    char lastChar = expression.charAt(expression.length() - 1);
                    if (operators.contains(lastChar)) {
                        isCommaPressedInvalid = true;
                    }
                }
            }
            if (!isCommaPressedInvalid) {
                if (expression == null) {
                    currentExpression.setValue(addedValue);
                    currentExpression.postValue(addedValue);
                    view.updateCurrentExpression(addedValue);
                } else {
                    // setValue makes the new text visible to the next key press at once; postValue
                    // also queues it for observers.
                    currentExpression.setValue(expression + addedValue);
                    currentExpression.postValue(expression + addedValue);
                    view.updateCurrentExpression(formatExpression(expression + addedValue));
                }
            }
        }
    }

    /**
     * Falls back to "." if the locale lookup throws. The Vietnamese branch returns "," without
     * storing it, so updateLocale's assignment is what sets mLocaleComma then.
     */
    public String getDecimalSeparator() {
        String decimalSeparator;
        try {
            if (isVietnameseLocale()) {
                return ",";
            }
            decimalSeparator = DecimalFormatSymbols.getInstance(getCurrentLocale()).getDecimalSeparator() + "";
            mLocaleComma = decimalSeparator;
            return decimalSeparator;
        } catch (Exception e) {
            e.printStackTrace();
            mLocaleComma = ".";
        }
        return ".";
    }

    public void clearLastCharOfExpression() {
        String expression = (String) currentExpression.getValue();
        if (expression != null) {
            try {
                if (!expression.isEmpty()) {
                    // formatExpression ends an operator with space, operator and NBSP, so three
                    // characters are removed for that case.
                    if (expression.endsWith(NON_BREAKE_SPACE)) {
                        expression = expression.substring(0, expression.length() - 3);
                    } else {
                        expression = expression.substring(0, expression.length() - 1);
                    }
                } else if (resultValue.getValue() != null && !((String) resultValue.getValue()).isEmpty()) {
                    // With no expression, backspace edits the last result: "1,234" becomes "1234"
                    // and then "123". Exceptions are swallowed and the expression keeps whatever
                    // value it had reached.
                    expression = normalizeNumber((String) resultValue.getValue());
                    expression = expression.substring(0, expression.length() - 1);
                    resultValue.setValue("");
                }
            } catch (Exception e) {
            }
            currentExpression.setValue(expression);
            view.updateCurrentExpression(formatExpression(expression));
        }
    }

    public final boolean shouldUseResult(String value) {
        // Only true while the expression is empty; digits never reuse the result.
        return isExpressionEmpty() && (isOperator(value) || mLocaleComma.equals(value) || "%".equals(value));
    }

    public final boolean isDuplicateOperator(String input) {
        String expression = (String) currentExpression.getValue();
        // The separator counts as an operator here, so "5+" then "." or "5." then "+" is ignored.
        // Single-character expressions are not checked.
        if (expression != null && expression.length() > 1) {
            expression = stripSpaces(expression);
            char lastChar = expression.charAt(expression.length() - 1);
            boolean lastIsOperator = operators.contains(lastChar) || mLocaleComma.equals(String.valueOf(lastChar));
            boolean currentIsOperator = isOperator(input) || mLocaleComma.equals(input);
            return lastIsOperator && currentIsOperator;
        }
        return false;
    }

    public final String formatExpression(String expression) {
        // Splits into operands at '%', '*', '$', '+', '−' and '÷', dropping empty pieces. The next
        // line keeps only the operator symbols, in order.
        String[] stringArray = expression.split("[%*$+−\\÷]");
        List<String> numberArray = new ArrayList<>();
        for (String s : stringArray) {
            if (s != null && !s.trim().isEmpty()) {
                numberArray.add(s.trim());
            }
        }
        String operatorExpression = expression.replaceAll("[0-9" + mLocaleComma + "E-]", "");

        int symbolIndex = 0;
        StringBuilder numberExpression = new StringBuilder();
        for (int i = 0; i < numberArray.size(); i++) {
            String operator;
            try {
                String floatValueStr = numberArray.get(i);
                if (floatValueStr != null && !floatValueStr.isEmpty()) {
                    // Plain operands are grouped. Operands with a separator group only the integer
                    // part and keep the typed fraction, so "1234.50" becomes "1,234.50" and a
                    // trailing "." survives. Operands with 'E' are copied as they are.
                    if (!floatValueStr.contains(mLocaleComma) && !floatValueStr.contains("E")) {
                        double doubleValue = Double.parseDouble(floatValueStr);
                        numberExpression.append(numberFormat.format(doubleValue));
                    } else {
                        if (floatValueStr.contains(mLocaleComma)) {
                            int index = floatValueStr.indexOf(mLocaleComma);
                            String wholeDigits = floatValueStr.substring(0, index);
                            String fraction = floatValueStr.substring(index);
                            LogUtil.e(CalculatorPresenter.class.getSimpleName(), wholeDigits);
                            LogUtil.e(CalculatorPresenter.class.getSimpleName(), fraction);
                            String formatted1 = numberFormat.format(Double.parseDouble(wholeDigits));
                            String formatted = formatted1 + fraction;
                            numberExpression.append(formatted);
                        } else {
                            numberExpression.append(floatValueStr);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                numberExpression.append(numberArray.get(i));
            }
            try {
                if (operatorExpression.length() > i + symbolIndex) {
                    operator = operatorExpression.substring(i + symbolIndex, i + symbolIndex + 1);
                    // "%" is appended straight after its number and the following symbol is read
                    // as the operator; symbolIndex keeps later operands paired with later symbols.
                    // E.g. "1234+5%*2" gives "1,234 + 5% * 2".
                    if (operator.equals("%")) {
                        numberExpression.append(operator);
                        if (operatorExpression.length() > i + symbolIndex + 1)
                            operator = operatorExpression.substring(i + symbolIndex + 1, i + symbolIndex + 2);
                        symbolIndex++;
                    }
                    if (isOperator(operator)) {
                        numberExpression.append(" " + operator + NON_BREAKE_SPACE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return numberExpression.toString();
    }

    public final String getLastChar() {
        // Returns null for a missing or empty expression.
        if (currentExpression.getValue() != null && !((String) currentExpression.getValue()).isEmpty()) {
            int index = ((String) currentExpression.getValue()).length() - 1;
            return ((String) currentExpression.getValue()).substring(index);
        }
        return null;
    }

    public final boolean isExpressionEmpty() {
        return currentExpression.getValue() == null || ((String) currentExpression.getValue()).isEmpty();
    }

    public final boolean isOperator(String value) {
        // Checks only the first character; value must be non-empty.
        return operators.contains(value.toCharArray()[0]);
    }

    public final boolean isWholeNumber(double num) {
        // E.g. 3.0 % 3 is 0, so true; 2.5 % 3 is 2.5, so false; for 0 the remainder is NaN, so
        // false.
        return num % (int) Math.round(num) == 0;
    }

    public final String doubleToString(double d) {
        try {
            // toPlainString avoids E notation. A ".0" ending is removed ("100.0" becomes "100");
            // otherwise one trailing '0' after a '.' is removed. NaN or infinity makes
            // BigDecimal.valueOf throw, which returns "".
            String valueStr = BigDecimal.valueOf(d).toPlainString();
            if (valueStr.endsWith(".0")) {
                valueStr = valueStr.substring(0, valueStr.lastIndexOf(".0"));
            } else if (valueStr.contains(".")) {
                if (valueStr.endsWith("0")) {
                    valueStr = valueStr.substring(0, valueStr.lastIndexOf("0"));
                }
            }
            return valueStr;
        } catch (Exception e) {
            return "";
        }
    }

    public final Locale getCurrentLocale() {
        try {
            if (view.getCurrentContext() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Uses the first configured locale; the default locale is used if no context
                    // is available or the lookup throws.
                    return view.getCurrentContext().getResources().getConfiguration().getLocales().get(0);
                } else {
                    return view.getCurrentContext().getResources().getConfiguration().locale;
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return Locale.getDefault();
    }

    public final String normalizeNumber(String numericSequence) {
        try {
            // Removes grouping by parsing and reprinting: "1,234.5" becomes "1234.5". Unparseable
            // text gives "".
            return doubleToString(numberFormat.parse(numericSequence).doubleValue());
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Vietnamese and locales whose decimal separator is "," format with the device locale. All
     * other locales group numbers in US style.
     */
    public final NumberFormat getNumberFormat() {

        if (isVietnameseLocale() || ",".equals(mLocaleComma)) {
            return NumberFormat.getInstance(getCurrentLocale());
        } else {
            return NumberFormat.getInstance(new Locale("en", "US"));
        }
    }

    public final boolean isVietnameseLocale() {
        Locale currentLocale = getCurrentLocale();
        // Requires both language "vi" and country "VN".
        return currentLocale.getLanguage().equalsIgnoreCase("vi") &&
                currentLocale.getCountry().equalsIgnoreCase("vn");
    }

    public final boolean isMaxDigitsReached(String value) {
        if (isOperator(value)) return false;
        long reachIntegerIndex = 0;
        String currentExpression = (String) this.currentExpression.getValue();
        if (currentExpression != null && currentExpression.length() > 0) {
            // Finds the last operator; the operand starts one character after it. An operator at
            // index 0 is ignored, so the whole expression is measured. E.g. "1+" followed by 15
            // digits has 15 characters from index 2, so the limit is reached.
            for (Object e : operators) {
                int i = currentExpression.lastIndexOf((Character) e);
                if (i > reachIntegerIndex) reachIntegerIndex = i;
            }
            if (reachIntegerIndex > 0)
                reachIntegerIndex += 1;
            try {
                if (currentExpression.length() > reachIntegerIndex && currentExpression.substring((int) reachIntegerIndex).length() >= 15) {
                    return true;
                }
            } catch (Exception e) {

            }
        }
        return false;
    }

    public final boolean isZeroInput() {
        try {
            String expression = (String) currentExpression.getValue();
            if (expression == null) return false;
            // True for "0" alone or for a "0" right after an operator, as in "5+0".
            if (expression.length() == 1 && expression.charAt(0) == '0') {
                return true;
            } else if (expression.length() >= 2
                    && isOperator(String.valueOf(expression.charAt(expression.length() - 2)))
                    && expression.charAt(expression.length() - 1) == '0') {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    public final boolean isOperand(String value) {
        // Digits and "00" count as operands; operators, the separator and "%" do not.
        return !isOperator(value) && !mLocaleComma.equals(value) && !"%".equals(value);
    }

    public final String stripSpaces(String input) {
        return input.replaceAll(NON_BREAKE_SPACE, "").trim();
    }

    public final boolean isScientificNotation(String value) {
        try {
            // Only strings BigDecimal accepts can count; of those, ones with an 'E' are treated as
            // E notation, such as "1.0E7".
            new BigDecimal(value);
        } catch (NumberFormatException e) {
            return false;
        }

        if (!TextUtils.isEmpty(value)) {
            return value.toUpperCase().contains("E");
        }
        return false;
    }

    public final void showInvalidExpression() {
        view.showInvalidExpressionMessage();
    }

    public void updateLocale() {
        // Order matters, because getNumberFormat reads mLocaleComma.
        mLocaleComma = getDecimalSeparator();
        numberFormat = getNumberFormat();
    }
}
