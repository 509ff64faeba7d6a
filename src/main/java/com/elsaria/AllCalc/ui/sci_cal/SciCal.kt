/*
 * Implements a scientific calculator screen as a Fragment: keys append text to an expression view,
 * and the equals key rewrites a local copy of that text into exp4j syntax, evaluates factorials
 * and inverse hyperbolic calls itself, then passes the rest to ExpressionBuilder and shows the
 * result. Two listener classes hold an integer identifier that picks the action in a when block,
 * and onViewCreated binds each key to one of them. The state they share is the fragment's
 * resultShown flag, the text of the result view, and one Ref.IntRef mode that switches the
 * function keys between normal (1) and inverse (2) labels and insertions. Most keys write through
 * appendInput, and every failed evaluation ends in showInvalidExpression.
 */
package com.elsaria.AllCalc.ui.sci_cal

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.elsaria.AllCalc.R
import net.objecthunter.exp4j.ExpressionBuilder
import kotlin.jvm.internal.Ref
import kotlin.math.asinh

/**
 * Holds no view references as fields; every handler looks views up through requireView at click
 * time, so they work only while the fragment's view exists.
 */
class SciCal : Fragment() {
    /**
     * Hides the menu's clear item while this screen is shown; this runs only because onCreate
     * calls setHasOptionsMenu(true).
     */
    override fun onCreateOptionsMenu(menu: Menu,inflater: MenuInflater) {
        menu.findItem(R.id.action_clear).isVisible = false
    }

    /**
     * attachToRoot is false because the fragment manager attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_scical, container, false)
    }

    /**
     * The identifier is fixed when onViewCreated binds the listener and selects one branch of the
     * when block below.
     */
    internal class ButtonClickListener(private val identifier: Int, private val cal: SciCal): View.OnClickListener{
        override fun onClick(view: View?) {
            // Identifiers are not in key order: 0 is the zero key, 10, 13 and 18 to 24 are digits
            // 1 to 9, 16 is equals and 17 is backspace.
            when(identifier){
                0 -> appendInput(cal, "0", true)
                1 -> appendInput(cal, "+", true)
                2 -> appendInput(cal, "-", true)
                3 -> appendInput(cal, "*", true)
                4 -> appendInput(cal, "/", true)
                5 -> appendInput(cal, ".", true)
                6 -> appendInput(cal, "(", true)
                7 -> appendInput(cal, ")", true)
                8 -> appendInput(cal, "^", true)
                9 -> appendInput(cal, "e", true)
                10 -> appendInput(cal, "1", true)
                11 -> appendInput(cal, "π", true)
                12 -> appendInput(cal, "%", true)
                13 -> appendInput(cal, "2", true)
                14 -> appendInput(cal, "!", true)
                // Only the display form is inserted here; equals rewrites it, so rad(90) becomes
                // (π/180*90).
                15 -> appendInput(cal, "rad(", true)

                // Works on a local copy of the expression text, so the expression view is never
                // changed by evaluating, even on failure.
                16 ->{
                    val textExpression: TextView = cal.requireView().findViewById(R.id.tvExpression)
                    var expression: String = textExpression.text.toString()
                    // ln( must be rewritten after log(, or the new log( from ln would be turned
                    // into log10( as well; for example "ln(e)+log(100)" becomes
                    // "log(e)+log10(100)" and "50%" becomes "50/100".
                    expression = expression.replace("rad(", "(π/180*").replace("√(", "sqrt(").replace("%", "/100").replace("log(","log10(").replace("ln(","log(")

                    // Counts every "(" in the rewritten text, including those added by the rad and
                    // log rewrites.
                    var openBracketCount: Int = 0
                    for (i in expression.indices){
                        if ("(".contains(expression[i]))
                            openBracketCount++
                    }
                    var closingBracketCount: Int = 0
                    for (i in expression.indices){
                        if (")".contains(expression[i]))
                            closingBracketCount++
                    }
                    // Only missing closing brackets are added, so "sin(30" becomes "sin(30)";
                    // surplus ")" characters are left as they are.
                    if (openBracketCount != closingBracketCount){
                        if (openBracketCount > closingBracketCount){
                            for (i in 1..(openBracketCount-closingBracketCount)){
                                expression = expression + ")"
                            }
                        }
                    }

                    // Each "!" is evaluated in turn from the left. Its operand, the number or the
                    // bracket or function call right before it, goes through
                    // ExpressionBuilder(...).build().evaluate() and is replaced with the factorial.
                    while (expression.contains("!")){
                        // Group 1 is either an optional name followed by a bracket group with at
                        // most one inner level, or a run of digits and dots; find returns the
                        // leftmost match, and with none the equals key stops with the toast.
                        val operand = "([A-Za-z0-9]*\\((?:[^()]|\\([^()]*\\))*\\)|[0-9.]+)!".toRegex().find(expression) ?: return showInvalidExpression(cal)
                        var num = operand.groupValues[1]
                        try {
                            // Evaluates the operand alone, so "(2+1)" yields the text "3.0".
                            num = (ExpressionBuilder(num).build()).evaluate().toString()
                            // 3.0 passes this test and 2.5 fails, taking the invalid branch.
                            if (num.toDouble() == num.toDouble().toInt().toDouble()) {
                                //Whole Number, so valid Factorial input
                                num = num.toDouble().toInt().toString()
                                var new_num: Double

                                // 0! and 1! are 1, and negative values are invalid. The product
                                // is a Double, so 13! and beyond do not wrap as an Int would;
                                // 20! = 2432902008176640000 is still exact.
                                if (num.toDouble() == 0.0 || num.toDouble() == 1.0)
                                    new_num = 1.0
                                else {
                                    // An operand such as (0-3) evaluates to -3 and stops the
                                    // evaluation here.
                                    if (num.toInt() < 1)
                                        return showInvalidExpression(cal)
                                    else {
                                        new_num = 1.0
                                        // Multiplies 1 through n, so 4 gives 1·2·3·4 = 24.0.
                                        for (i in 1..num.toInt())
                                            new_num *= i
                                    }
                                }
                                // Only the operand and its "!" are replaced, so "2+3!" becomes
                                // "2+6.0".
                                expression = expression.replaceRange(operand.range, new_num.toString())
                            } else {
                                //Invalid input

                                return showInvalidExpression(cal)
                            }
                        }catch (e: Exception){
                            // Any parse, evaluation or number-format exception ends the equals
                            // handling here.
                            return showInvalidExpression(cal)
                        }
                    }



                    // Each call is replaced in turn. Only the text up to the first ")" after
                    // "asinh(" is used as the argument, so a nested bracket cuts the argument short.
                    while (expression.contains("asinh(")){
                        // The text between "asinh(" and the next ")" is evaluated on its own
                        // before the result replaces the whole call.
                        var num = expression.substringAfter("asinh(").substringBefore(")")
                        try {
                            num = (ExpressionBuilder(num).build()).evaluate().toString()
                            // The regex replaces only the first asinh call with its value, so
                            // "asinh(0)+1" becomes "0.0+1" and the loop moves to the next call.
                            expression = expression.replaceFirst("asinh\\([^)]*\\)".toRegex(), asinh(num.toDouble()).toString())
                        }catch (e: Exception){
                            return showInvalidExpression(cal)
                        }

                    }
                    // The argument is taken the same way as for asinh, and each "acosh(...)" gets
                    // its own value.
                    while (expression.contains("acosh(")){
                        // Resolved before the final exp4j call, so exp4j receives only a number in
                        // place of each acosh call.
                        var num = (expression.substringAfter("acosh(").substringBefore(")"))
                        try {
                            num = (ExpressionBuilder(num).build()).evaluate().toString()
                            val x = num.toDouble()
                            val ans: Double

                            // Below 1 the result is Double.NaN. Above upper_taylor_2_bound the
                            // large-x branch LN2 + ln x is used, and within taylor_n_bound of 1 a
                            // series in y = sqrt(x-1) is used.
                            if (x < 1.0) {  //undefined for x < 1
                                // NaN is then written into the expression as the text "NaN".
                                ans = Double.NaN
                            } else if (x > Constants.upper_taylor_2_bound) {  //approximation for large x
                                // Above about 6.7e7, acosh x equals ln(2x) to double precision,
                                // and this form avoids squaring x, which would overflow past about
                                // 1.34e154.
                                ans = Constants.LN2 + Math.log(x)
                            } else {
                                // The series is taken only while x − 1 is below about 1.22e-4.
                                if (x - 1 < Constants.taylor_n_bound) {  //approximation for small x
                                    if (Math.sqrt(x - 1) >= Constants.taylor_2_bound) {
                                        val y = Math.sqrt(x - 1)
                                        // Near 1, acosh x is about sqrt(2)·y·(1 - y²/12). The
                                        // cubic term is skipped once y falls below taylor_2_bound.
                                        ans = (y - y * y * y / 12) * Math.sqrt(2.0)
                                    } else {
                                        val y = Math.sqrt(x - 1)
                                        ans = y * Math.sqrt(2.0)
                                    }
                                } else {
                                    // General formula ln(x + √(x² − 1)); x = 2 gives ln(3.732…) ≈
                                    // 1.317.
                                    ans = Math.log(Math.sqrt(x * x - 1) + x)
                                }
                            }
                            expression = expression.replaceFirst("acosh\\([^)]*\\)".toRegex(),ans.toString())
                        }catch (e: Exception){
                            return showInvalidExpression(cal)
                        }
                    }
                    // Same argument extraction and first-match replacement as the asinh and acosh
                    // loops.
                    while (expression.contains("atanh(")){
                        var num = expression.substringAfter("atanh(").substringBefore(")")
                        try {
                            num = (ExpressionBuilder(num).build()).evaluate().toString()
                            val x = num.toDouble()
                            val ans: Double
                            // Close to 0, atanh x is about x + x³/3, and about x alone once |x| is
                            // below taylor_2_bound.
                            if (Math.abs(x) < Constants.taylor_n_bound) {
                                if (Math.abs(x) > Constants.taylor_2_bound) {
                                    // x = 0.0001 gives 0.0001 + about 3.3e-13.
                                    ans = x + ((x * x * x) / 3)
                                } else {
                                    ans = x      // small x
                                }
                            } else {
                                // x = 0.5 gives 0.5·ln(1.5/0.5) = 0.5·ln 3 ≈ 0.549; x = 1 divides
                                // by zero and gives Infinity, and x = 2 takes the log of −3 and
                                // gives NaN.
                                ans = 0.5 * Math.log((1 + x) / (1 - x))
                            }
                            expression = expression.replaceFirst("atanh\\([^)]*\\)".toRegex(),ans.toString())
                        }catch (e: Exception){
                            return showInvalidExpression(cal)
                        }
                    }


                    // An earlier step that showed the invalid toast has returned, so one key press
                    // shows one toast.
                    try {
                        // At this point the text holds no "!", asinh, acosh or atanh calls, only
                        // exp4j syntax and numbers.
                        val ans = (ExpressionBuilder(expression).build()).evaluate()
                        // Whole values drop the fraction, so 6.0 is shown as "6" while 0.5 stays
                        // "0.5".
                        cal.requireView().findViewById<TextView>(R.id.tvResult).text = if (ans == ans.toLong().toDouble()) ans.toLong().toString() else ans.toString()
                        // Setting the flag makes the next digit key start a new expression in
                        // appendInput.
                        cal.resultShown = 1
                    }catch (e: Exception){
                        showInvalidExpression(cal)
                    }


                }
                // Backspace removes one character, and then a whole function name if one is left
                // at the end of the text.
                17 ->{
                    val textExpression: TextView = cal.requireView().findViewById(R.id.tvExpression)
                    val expText = textExpression.text.toString()
                    if (expText.length > 0){
                        textExpression.text = expText.dropLast(1)
                        val longerExpText = textExpression.text.toString()
                        // Because the "(" after a function name was removed first, "2+sin("
                        // becomes "2+sin" here and then "2+".
                        if (longerExpText.takeLast(5) == "asinh" || longerExpText.takeLast(5) == "acosh" || longerExpText.takeLast(5) == "atanh"
                            || longerExpText.takeLast(3) == "sin" || longerExpText.takeLast(3) == "cos" || longerExpText.takeLast(3) == "tan"
                            || longerExpText.takeLast(3) == "log" || longerExpText.takeLast(3) == "rad"
                            || longerExpText.takeLast(4) == "asin" || longerExpText.takeLast(4) == "acos" || longerExpText.takeLast(4) == "atan"
                            || longerExpText.takeLast(4) == "sinh" || longerExpText.takeLast(4) == "cosh" || longerExpText.takeLast(4) == "tanh"
                            || longerExpText.takeLast(2) == "ln" || longerExpText.takeLast(1) == "√"){
                                // Five-letter names are tested first so "asinh" is not cut as
                                // "sinh" leaving "a", and four-letter names are tested before
                                // three-letter ones so "asin" is not cut as "sin".
                                if (longerExpText.takeLast(5) == "asinh" || longerExpText.takeLast(5) == "acosh" || longerExpText.takeLast(5) == "atanh")
                                    textExpression.text = longerExpText.dropLast(5)
                                else if (longerExpText.takeLast(4) == "asin" || longerExpText.takeLast(4) == "acos" || longerExpText.takeLast(4) == "atan"
                                    || longerExpText.takeLast(4) == "sinh" || longerExpText.takeLast(4) == "cosh" || longerExpText.takeLast(4) == "tanh")
                                    textExpression.text = longerExpText.dropLast(4)
                                else if (longerExpText.takeLast(2) == "ln")
                                    textExpression.text = longerExpText.dropLast(2)
                                else if (longerExpText.takeLast(1) == "√")
                                    textExpression.text = longerExpText.dropLast(1)
                                else if (longerExpText.takeLast(3) == "sin" || longerExpText.takeLast(3) == "cos"
                                    || longerExpText.takeLast(3) == "tan" || longerExpText.takeLast(3) == "log" || longerExpText.takeLast(3) == "rad")
                                    textExpression.text = longerExpText.dropLast(3)
                            }
                    }
                    // Clears the result on every backspace, even when the expression was already
                    // empty, but resultShown is left unchanged.
                    cal.requireView().findViewById<TextView>(R.id.tvResult).text = ""
                }
                18 -> appendInput(cal, "3", true)
                19 -> appendInput(cal, "4", true)
                20 -> appendInput(cal, "5", true)
                21 -> appendInput(cal, "6", true)
                22 -> appendInput(cal, "7", true)
                23 -> appendInput(cal, "8", true)
                24 -> appendInput(cal, "9", true)
            }
        }
    }

    /**
     * mode is one IntRef shared by every instance, so toggling it from the inv key changes what
     * all the other function keys insert.
     */
    internal class FunctionClickListener(private val identifier: Int, private val cal: SciCal, private val mode: Ref.IntRef): View.OnClickListener{
        override fun onClick(view: View?) {
            val root = cal.requireView()
            when(identifier){
                // The inv key flips mode between 1 and 2 and relabels the keys to match; the
                // background colour of tvInv shows which state is active.
                0 -> {
                    if (mode.element == 1) {
                        root.findViewById<TextView>(R.id.tvInv).setBackgroundColor(Color.parseColor("#191919"))
                        root.findViewById<TextView>(R.id.tvSin).text = "asin"
                        root.findViewById<TextView>(R.id.tvCos).text = "acos"
                        root.findViewById<TextView>(R.id.tvTan).text = "atan"
                        // Html.fromHtml renders the exponent as a superscript on the key label.
                        root.findViewById<TextView>(R.id.tvLog).text = Html.fromHtml("10<sup>x</sup>")
                        root.findViewById<TextView>(R.id.tvLn).text = Html.fromHtml("e<sup>x</sup>")
                        root.findViewById<TextView>(R.id.tvRoot).text = "x²"
                        // The ?. calls skip these three keys when findViewById finds none in the
                        // layout.
                        root.findViewById<TextView>(R.id.tvsinh)?.text = "asinh"
                        root.findViewById<TextView>(R.id.tvcosh)?.text = "acosh"
                        root.findViewById<TextView>(R.id.tvtanh)?.text = "atanh"
                        mode.element = 2
                    }else{
                        root.findViewById<TextView>(R.id.tvInv).setBackgroundColor(Color.parseColor("#4A4A4A"))
                        root.findViewById<TextView>(R.id.tvSin).text = "sin"
                        root.findViewById<TextView>(R.id.tvCos).text = "cos"
                        root.findViewById<TextView>(R.id.tvTan).text = "tan"
                        root.findViewById<TextView>(R.id.tvLog).text = "log"
                        root.findViewById<TextView>(R.id.tvLn).text = "ln"
                        root.findViewById<TextView>(R.id.tvRoot).text = "√"
                        root.findViewById<TextView>(R.id.tvsinh)?.text = "sinh"
                        root.findViewById<TextView>(R.id.tvcosh)?.text = "cosh"
                        root.findViewById<TextView>(R.id.tvtanh)?.text = "tanh"
                        mode.element = 1
                    }
                }
                // In inverse mode the log, ln and root keys insert "10^", "e^" and "^2", so "5"
                // followed by x² reads "5^2".
                1 -> appendInput(cal,if (mode.element == 1) "log(" else "10^",true)
                2 -> appendInput(cal,if (mode.element == 1) "ln(" else "e^",true)
                3 -> appendInput(cal,if (mode.element == 1) "√(" else "^2",true)
                // In inverse mode the inserted name is read back from the key label set above, so
                // "asin" produces "asin(".
                4 -> appendInput(cal,if (mode.element == 1) "sin(" else "${root.findViewById<TextView>(R.id.tvSin).text}(",true)
                5 -> appendInput(cal,if (mode.element == 1) "cos(" else "${root.findViewById<TextView>(R.id.tvCos).text}(",true)
                6 -> appendInput(cal,if (mode.element == 1) "tan(" else "${root.findViewById<TextView>(R.id.tvTan).text}(",true)
                // The hyperbolic keys insert fixed text and do not read their labels.
                7 -> appendInput(cal, if (mode.element == 1) "sinh(" else "asinh(", true)
                8 -> appendInput(cal, if (mode.element == 1) "cosh(" else "acosh(", true)
                9 -> appendInput(cal, if (mode.element == 1) "tanh(" else "atanh(", true)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Lets long expression and result text scroll inside their views instead of being cut off.
        requireView().findViewById<TextView>(R.id.tvExpression).movementMethod = ScrollingMovementMethod()
        requireView().findViewById<TextView>(R.id.tvResult).movementMethod = ScrollingMovementMethod()
        // Each key is bound to the identifier its branch expects.
        requireView().findViewById<TextView>(R.id.tvOne).setOnClickListener(ButtonClickListener(10, this))
        requireView().findViewById<TextView>(R.id.tvTwo).setOnClickListener(ButtonClickListener(13, this))
        requireView().findViewById<TextView>(R.id.tvThree).setOnClickListener(ButtonClickListener(18, this))
        requireView().findViewById<TextView>(R.id.tvFour).setOnClickListener(ButtonClickListener(19, this))
        requireView().findViewById<TextView>(R.id.tvFive).setOnClickListener(ButtonClickListener(20, this))
        requireView().findViewById<TextView>(R.id.tvSix).setOnClickListener(ButtonClickListener(21, this))
        requireView().findViewById<TextView>(R.id.tvSeven).setOnClickListener(ButtonClickListener(22, this))
        requireView().findViewById<TextView>(R.id.tvEight).setOnClickListener(ButtonClickListener(23, this))
        requireView().findViewById<TextView>(R.id.tvNine).setOnClickListener(ButtonClickListener(24, this))
        requireView().findViewById<TextView>(R.id.tvZero).setOnClickListener(ButtonClickListener(0, this))
        requireView().findViewById<TextView>(R.id.tvPlus).setOnClickListener(ButtonClickListener(1, this))
        requireView().findViewById<TextView>(R.id.tvMinus).setOnClickListener(ButtonClickListener(2, this))
        requireView().findViewById<TextView>(R.id.tvMul).setOnClickListener(ButtonClickListener(3, this))
        requireView().findViewById<TextView>(R.id.tvDivide).setOnClickListener(ButtonClickListener(4, this))
        requireView().findViewById<TextView>(R.id.tvDot).setOnClickListener(ButtonClickListener(5, this))
        requireView().findViewById<TextView>(R.id.tvOpen).setOnClickListener(ButtonClickListener(6, this))
        requireView().findViewById<TextView>(R.id.tvClose).setOnClickListener(ButtonClickListener(7, this))
        requireView().findViewById<TextView>(R.id.tvPower).setOnClickListener(ButtonClickListener(8, this))

        requireView().findViewById<TextView>(R.id.tvE).setOnClickListener(ButtonClickListener(9, this))

        requireView().findViewById<TextView>(R.id.tvPi).setOnClickListener(ButtonClickListener(11, this))
        requireView().findViewById<TextView>(R.id.tvPercent).setOnClickListener(ButtonClickListener(12, this))
        // A new view starts with mode 1, the normal function set, whatever the previous view had.
        val mode = Ref.IntRef()
        mode.element = 1

        requireView().findViewById<TextView>(R.id.tvInv).setOnClickListener(FunctionClickListener(0, this, mode))
        requireView().findViewById<TextView>(R.id.tvLog).setOnClickListener(FunctionClickListener(1, this, mode))
        requireView().findViewById<TextView>(R.id.tvLn).setOnClickListener(FunctionClickListener(2, this, mode))
        requireView().findViewById<TextView>(R.id.tvRoot).setOnClickListener(FunctionClickListener(3, this, mode))
        requireView().findViewById<TextView>(R.id.tvSin).setOnClickListener(FunctionClickListener(4, this, mode))
        requireView().findViewById<TextView>(R.id.tvCos).setOnClickListener(FunctionClickListener(5, this, mode))
        requireView().findViewById<TextView>(R.id.tvTan).setOnClickListener(FunctionClickListener(6, this, mode))
        requireView().findViewById<TextView>(R.id.tvsinh)?.setOnClickListener(FunctionClickListener(7, this, mode))
        requireView().findViewById<TextView>(R.id.tvcosh)?.setOnClickListener(FunctionClickListener(8, this, mode))
        requireView().findViewById<TextView>(R.id.tvtanh)?.setOnClickListener(FunctionClickListener(9, this, mode))
        (requireView().findViewById<TextView>(R.id.tvFactorial))?.setOnClickListener(ButtonClickListener(14, this))
        requireView().findViewById<TextView>(R.id.tvRad).setOnClickListener(ButtonClickListener(15, this))

        requireView().findViewById<TextView>(R.id.tvEquals).setOnClickListener(ButtonClickListener(16, this))
        requireView().findViewById<TextView>(R.id.tvBack).setOnClickListener(ButtonClickListener(17, this))

        requireView().findViewById<TextView>(R.id.tvBack).isLongClickable = true
        // Clears both expression and result; returning true consumes the long press, so no
        // ordinary backspace click follows it.
        requireView().findViewById<TextView>(R.id.tvBack).setOnLongClickListener {
            requireView().findViewById<TextView>(R.id.tvExpression).text = ""
            requireView().findViewById<TextView>(R.id.tvResult).text = ""
            true
        }

    }

    /**
     * 1 after a successful evaluation, and reset to 0 by every appendInput call with addToStack
     * true.
     */
    var resultShown : Int = 0
    companion object{
        /**
         * With "6" shown as the result, pressing "+" yields the expression "6+", while pressing
         * "7" first copies "6" in and then clears it, leaving "7".
         */
        fun appendInput(cal: SciCal, appendText : String, addToStack : Boolean){
            // If addToStack is true, a shown result is moved into the expression and resultShown is reset to 0;
            // after a result, typing a number starts a new expression.
            // Otherwise the result and appendText are both appended to the expression.

            if (addToStack){
                //Moving results to expression when necessary
                if ((cal.requireView().findViewById<TextView>(R.id.tvResult).text.toString() != "") && (cal.requireView().findViewById<TextView>(R.id.tvResult).text.toString() != null) && (cal.requireView().findViewById<TextView>(R.id.tvResult).text.toString().trim().isNotEmpty())){
                    // Replaces the whole expression with the result, so chaining continues from
                    // the last answer.
                    cal.requireView().findViewById<TextView>(R.id.tvExpression).text = ""
                    cal.requireView().findViewById<TextView>(R.id.tvExpression).append(cal.requireView().findViewById<TextView>(R.id.tvResult).text)
                }
                if (cal.resultShown == 1){
                    // The regex also matches the empty string, and "." or an operator does not
                    // match, so "6" followed by "." gives "6.".
                    if ("\\d*".toRegex().matches(appendText))
                        cal.requireView().findViewById<TextView>(R.id.tvExpression).text = ""
                }
                cal.resultShown = 0
                // The result view is cleared after being copied, so the same result is not copied
                // in again on the next key.
                cal.requireView().findViewById<TextView>(R.id.tvResult).text = ""
                cal.requireView().findViewById<TextView>(R.id.tvExpression).append(appendText)
            }else{
                cal.requireView().findViewById<TextView>(R.id.tvExpression).append(cal.requireView().findViewById<TextView>(R.id.tvResult).text)
                cal.requireView().findViewById<TextView>(R.id.tvExpression).append(appendText)
                cal.requireView().findViewById<TextView>(R.id.tvResult).text = ""
            }
        }

        /**
         * The toast appears near the bottom, offset 250 pixels upward; callers in the equals
         * handler return right after calling this.
         */
        fun showInvalidExpression(cal: SciCal){
            val toast: Toast =  Toast.makeText(cal.requireContext(),"Invalid Expression",Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.BOTTOM,0,250)
            toast.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu would not run, and the clear item would stay
        // visible.
        setHasOptionsMenu(true)
    }

    /**
     * Only the base behaviour; handlers that call requireView after this point throw
     * IllegalStateException.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/**
 * The Kotlin standard library's private math constants that the acosh and atanh branches use:
 * LN2 is ln 2, taylor_2_bound is √ε (ε the gap between 1.0 and the next Double), taylor_n_bound
 * is √taylor_2_bound and upper_taylor_2_bound is 1/taylor_2_bound.
 */
private object Constants {
    val LN2 = Math.log(2.0)
    /**
     * About 1.49e-8, since the gap between 1.0 and the next Double is about 2.22e-16.
     */
    val taylor_2_bound = Math.sqrt(Math.ulp(1.0))
    /**
     * About 1.22e-4, the square root of about 1.49e-8.
     */
    val taylor_n_bound = Math.sqrt(taylor_2_bound)
    /**
     * About 6.71e7, the reciprocal of about 1.49e-8.
     */
    val upper_taylor_2_bound = 1 / taylor_2_bound
}
