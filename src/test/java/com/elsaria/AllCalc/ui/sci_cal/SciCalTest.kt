/*
 * Drives the scientific screen, the start destination, by clicking its key views and reading
 * tvExpression, tvResult and the latest toast. result clears with a long press on tvBack, presses
 * the keys plus tvEquals and returns tvResult, so each check starts from an empty expression. The
 * tests cover precedence, function keys, unclosed brackets, factorials past the Int range, the
 * inverse toggle, invalid input and what follows a result.
 */
package com.elsaria.AllCalc.ui.sci_cal

import android.widget.TextView
import com.elsaria.AllCalc.MainActivity
import com.elsaria.AllCalc.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SciCalTest {

    private lateinit var activity: MainActivity

    @Before
    fun launch() {
        activity = Robolectric.setupActivity(MainActivity::class.java)
    }

    private fun press(vararg keys: Int) = keys.forEach { activity.findViewById<TextView>(it).performClick() }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Clears both views, presses the keys and returns what tvResult shows. */
    private fun result(vararg keys: Int): String {
        activity.findViewById<TextView>(R.id.tvBack).performLongClick()
        press(*keys, R.id.tvEquals)
        return text(R.id.tvResult)
    }

    @Test
    fun keysEvaluateIntoResult() {
        press(R.id.tvTwo, R.id.tvPlus, R.id.tvThree, R.id.tvMul, R.id.tvFour)
        assertEquals("2+3*4", text(R.id.tvExpression))
        press(R.id.tvEquals)
        // Precedence applies: 2+3*4 gives 14, not 20.
        assertEquals("14", text(R.id.tvResult))
    }

    @Test
    fun functionsAreRewrittenInOrderAndBracketsClosed() {
        // Unclosed brackets are closed before evaluation. Root of 16 is 4, 50 percent is 0.5, log
        // of 100 is 2 and ln of e is 1. With tvRad pressed before 90, the sine comes out as 1.
        assertEquals("4", result(R.id.tvRoot, R.id.tvOne, R.id.tvSix))
        assertEquals("0.5", result(R.id.tvFive, R.id.tvZero, R.id.tvPercent))
        assertEquals("2", result(R.id.tvLog, R.id.tvOne, R.id.tvZero, R.id.tvZero))
        assertEquals("1", result(R.id.tvLn, R.id.tvE))
        assertEquals("1", result(R.id.tvSin, R.id.tvRad, R.id.tvNine, R.id.tvZero))
    }

    @Test
    fun factorialIsExactPastIntRange() {
        assertEquals("24", result(R.id.tvFour, R.id.tvFactorial))
        // 13! = 6227020800 is past Int's 2147483647, and 20! = 2432902008176640000 still fits a
        // Long.
        assertEquals("6227020800", result(R.id.tvOne, R.id.tvThree, R.id.tvFactorial))
        assertEquals("2432902008176640000", result(R.id.tvTwo, R.id.tvZero, R.id.tvFactorial))
        // Factorial binds to the number or bracket just before it: 2+3! = 8, 3!+4! = 30 and
        // 2*(2+3)! = 240.
        assertEquals("8", result(R.id.tvTwo, R.id.tvPlus, R.id.tvThree, R.id.tvFactorial))
        assertEquals("30", result(R.id.tvThree, R.id.tvFactorial, R.id.tvPlus, R.id.tvFour, R.id.tvFactorial))
        assertEquals("240", result(R.id.tvTwo, R.id.tvMul, R.id.tvOpen, R.id.tvTwo, R.id.tvPlus, R.id.tvThree, R.id.tvClose, R.id.tvFactorial))
        // A negative factorial leaves an empty result.
        assertEquals("", result(R.id.tvOpen, R.id.tvMinus, R.id.tvThree, R.id.tvClose, R.id.tvFactorial))
        // Reset so that the next check sees only the toast caused by 4.5!.
        ShadowToast.reset()
        press(R.id.tvFour, R.id.tvDot, R.id.tvFive, R.id.tvFactorial, R.id.tvEquals)
        assertEquals("Invalid Expression", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun inverseKeyTogglesLabelsAndFunctions() {
        // Inverse mode relabels the function keys and makes them insert inverse functions, as in
        // asinh(1), acosh(2) and atanh(0.5) below.
        press(R.id.tvInv)
        assertEquals("asin", text(R.id.tvSin))
        assertEquals(0.8814, result(R.id.tvsinh, R.id.tvOne).toDouble(), 1e-4)
        assertEquals(1.3170, result(R.id.tvcosh, R.id.tvTwo).toDouble(), 1e-4)
        assertEquals(0.5493, result(R.id.tvtanh, R.id.tvZero, R.id.tvDot, R.id.tvFive).toDouble(), 1e-4)
        // each call takes its own argument, and what follows it stays
        assertEquals(1.7627, result(R.id.tvsinh, R.id.tvOne, R.id.tvClose, R.id.tvMul, R.id.tvOpen, R.id.tvTwo).toDouble(), 1e-4)
        // As with asinh(1) * 2 = 1.7627 above, acosh(2) + acosh(3) = 1.3170 + 1.7627 = 3.0797, and
        // atanh(0.5) * 2 = 1.0986 below.
        assertEquals(3.0797, result(R.id.tvcosh, R.id.tvTwo, R.id.tvClose, R.id.tvPlus, R.id.tvcosh, R.id.tvThree).toDouble(), 1e-4)
        assertEquals(1.0986, result(R.id.tvtanh, R.id.tvDot, R.id.tvFive, R.id.tvClose, R.id.tvMul, R.id.tvOpen, R.id.tvTwo).toDouble(), 1e-4)
        // acosh is undefined below 1: its NaN can't be evaluated
        assertEquals("", result(R.id.tvcosh, R.id.tvZero))
        assertEquals("Invalid Expression", ShadowToast.getTextOfLatestToast())
        // In inverse mode, log gives ten to the power: 10^2 = 100.
        assertEquals("100", result(R.id.tvLog, R.id.tvTwo))
        press(R.id.tvInv)
        assertEquals("sin", text(R.id.tvSin))
        assertEquals("0", result(R.id.tvSin, R.id.tvZero))
    }

    @Test
    fun invalidExpressionShowsToast() {
        // No toast exists before a key is pressed, so the later one comes from the dangling 5*.
        assertNull(ShadowToast.getTextOfLatestToast())
        press(R.id.tvFive, R.id.tvMul, R.id.tvEquals)
        assertEquals("Invalid Expression", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backRemovesFunctionNamesAndLongPressClears() {
        press(R.id.tvSeven, R.id.tvInv, R.id.tvsinh)
        assertEquals("7asinh(", text(R.id.tvExpression))
        // sinh in inverse mode inserted asinh with its open bracket, and one back press removes
        // that name as a unit.
        press(R.id.tvBack)
        assertEquals("7", text(R.id.tvExpression))
        press(R.id.tvInv, R.id.tvSin, R.id.tvBack)
        assertEquals("7", text(R.id.tvExpression))
        press(R.id.tvEquals)
        assertEquals("7", text(R.id.tvResult))
        activity.findViewById<TextView>(R.id.tvBack).performLongClick()
        assertEquals("", text(R.id.tvExpression))
        assertEquals("", text(R.id.tvResult))
    }

    @Test
    fun resultCarriesOnIntoOperatorsButNotDigits() {
        // After equals, an operator continues from the result 5, while a digit starts a new
        // expression and empties tvResult.
        press(R.id.tvTwo, R.id.tvPlus, R.id.tvThree, R.id.tvEquals, R.id.tvMul, R.id.tvTwo)
        assertEquals("5*2", text(R.id.tvExpression))
        press(R.id.tvEquals, R.id.tvSeven)
        assertEquals("7", text(R.id.tvExpression))
        assertEquals("", text(R.id.tvResult))
    }
}
