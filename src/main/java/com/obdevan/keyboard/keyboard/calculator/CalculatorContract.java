package com.obdevan.keyboard.keyboard.calculator;

import android.content.Context;

/**
 * The keyboard's calculator: the view shows the expression and result, the presenter edits and
 * evaluates the expression.
 */
public interface CalculatorContract {

    interface View {
        Context getCurrentContext();

        void hide();

        void init();

        void showInvalidExpressionMessage();

        void showResult(String result);

        void updateCurrentExpression(String stringExpression);
    }

    interface Presenter {
        void onCalculateResult();

        void onClearExpression();

        void onExpressionSignChange();

        void onOperatorAdd(String addedValue);
    }
}
