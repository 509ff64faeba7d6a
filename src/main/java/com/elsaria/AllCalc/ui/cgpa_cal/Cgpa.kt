/*
 * Computes a credit-weighted grade average from a table of course rows and keeps the entries in
 * the activity's private preferences. Each row has three EditTexts (course name, grade and
 * credits) that sit next to each other in inputFields. Row r's fields are therefore at indices 3r,
 * 3r+1 and 3r+2, and its preference keys are "value" plus those indices. onViewCreated gathers the
 * ten fixed rows, restores their text, re-creates any added rows whose keys are present, and wires
 * the add and calculate buttons; only the calculate button writes the fields back. The clear menu
 * action removes the keys and empties the fields, and onDestroyView empties the list so the next
 * view starts again at index 0.
 */
package com.elsaria.AllCalc.ui.cgpa_cal

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import app.ViewIds
import com.elsaria.AllCalc.R
import app.filter.IntRangeInputFilter

class Cgpa : Fragment() {

    /**
     * Suffix for the tags of the next added row. It starts at 11 because the layout already holds
     * rows 1 to 10, and only the add button advances it.
     */
    private var courseIndex = 11
    /**
     * Every field of the table in row order. A field's position in this list is also the number in
     * its "value" preference key, so the order in which fields are added must not change.
     */
    private val inputFields = mutableListOf<EditText>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_cgpa, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // the next view adds its own fields from index 0 again
        inputFields.clear()
    }

    /**
     * Passing null to putString removes the key. After a clear, the restore loop in onViewCreated
     * finds no "value32" and re-creates no added rows on the next view. Added rows already on
     * screen stay and are only emptied.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val sharedPreferences :SharedPreferences? = activity?.getPreferences(Context.MODE_PRIVATE)

        return when(item.itemId){
            R.id.action_clear->{
                val toast = Toast.makeText(context,"Removed all",Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.BOTTOM,0,250)
                toast.show()
                for(i in 0 until inputFields.size)
                {
                    sharedPreferences?.edit()?.putString("value" + i, null)?.apply()
                    inputFields[i].text.clear()
                }
                true
            }
            else -> false
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The thirty fixed fields must go in as name, grade, credits for each row so that the
        // step-3 index arithmetic below lines up.
        inputFields.add(requireView().findViewById<EditText>(ViewIds.cname1))
        inputFields.add(requireView().findViewById<EditText>(ViewIds.grade1))
        inputFields.add(requireView().findViewById<EditText>(ViewIds.credits1))
        inputFields.add(requireView().findViewById<EditText>(ViewIds.cname2))
        inputFields.add(requireView().findViewById<EditText>(ViewIds.grade2))
        inputFields.add(requireView().findViewById<EditText>(ViewIds.credits2))
        inputFields.add(requireView().findViewById<EditText>(ViewIds.cname3))
        inputFields.add(requireView().findViewById<EditText>(ViewIds.grade3))
        inputFields.add(requireView().findViewById<EditText>(ViewIds.credits3))
        inputFields.add(requireView().findViewById<EditText>(ViewIds.cname4))
        inputFields.add(requireView().findViewById<EditText>(ViewIds.grade4))
        inputFields.add(requireView().findViewById<EditText>(ViewIds.credits4))
        inputFields.add(requireView().findViewById<EditText>(ViewIds.cname5))
        inputFields.add(requireView().findViewById<EditText>(ViewIds.grade5))
        inputFields.add(requireView().findViewById<EditText>(ViewIds.credits5))
        inputFields.add(requireView().findViewById<EditText>(ViewIds.cname6))
        inputFields.add(requireView().findViewById<EditText>(ViewIds.grade6))
        inputFields.add(requireView().findViewById<EditText>(ViewIds.credits6))
        inputFields.add(requireView().findViewById<EditText>(ViewIds.cname7))
        inputFields.add(requireView().findViewById<EditText>(ViewIds.grade7))
        inputFields.add(requireView().findViewById<EditText>(ViewIds.credits7))
        inputFields.add(requireView().findViewById<EditText>(ViewIds.cname8))
        inputFields.add(requireView().findViewById<EditText>(ViewIds.grade8))
        inputFields.add(requireView().findViewById<EditText>(ViewIds.credits8))
        inputFields.add(requireView().findViewById<EditText>(ViewIds.cname9))
        inputFields.add(requireView().findViewById<EditText>(ViewIds.grade9))
        inputFields.add(requireView().findViewById<EditText>(ViewIds.credits9))
        inputFields.add(requireView().findViewById<EditText>(ViewIds.cname10))
        inputFields.add(requireView().findViewById<EditText>(ViewIds.grade10))
        inputFields.add(requireView().findViewById<EditText>(ViewIds.credits10))


        val sharedPreferences = activity?.getPreferences(Context.MODE_PRIVATE)

        var column = 1

        // every first field of a row is the course name; grade and credits get the range filter
        for (i in 0 until inputFields.size) {

            // column cycles 1, 2, 3 alongside the field order, so column == 1 marks the
            // course-name column. Only the grade and credits columns get the 1–10 range filter.
            if (column != 1) inputFields[i].filters = arrayOf<InputFilter>(IntRangeInputFilter("1","10"))
            column++
            if (column > 3) column = 1

            // A missing key yields null, and setText(null) leaves the field empty.
            val prefsValue = sharedPreferences?.getString("value" + i, null)
            inputFields[i].setText(prefsValue)

        }

        // restore the rows that were added beyond the ten fixed ones
        var cur = 11
        do {
            // k is the credits index of row cur: for row 11, k = 32, with its name and grade at 30
            // and 31. The calculate button saves all three fields of every row, even empty ones,
            // so a present key means the row existed at the last save. addCourseRow must run
            // before the setText calls so that those indices exist in inputFields. The loop stops
            // at the first row with no saved credits key.
            val k = (cur * 3) - 1
            if (sharedPreferences!!.contains("value" + k)){
                addCourseRow()
                inputFields[k].setText(sharedPreferences.getString("value" + k, null))
                inputFields[(cur * 3) - 2].setText(sharedPreferences.getString("value" + ((cur * 3) - 2), null))
                inputFields[(cur * 3) - 3].setText(sharedPreferences.getString("value" + ((cur * 3) - 3), null))
                cur++
            }
            else break
        } while (true)

        //this click listener is for adding course row
        requireView().findViewById<Button>(ViewIds.addcourse).setOnClickListener {
            // addCourseRow reads courseIndex for its tags, so the increment comes after the call.
            // Rows restored at start do not advance it.
            addCourseRow()
            courseIndex += 1
        }

        //click listener for button to calculate
        requireView().findViewById<Button>(ViewIds.cgpa_display).setOnClickListener {
            var totalGradePoints = 0.0f
            var totalCredits = 0.0f
            print(inputFields.size)

            // Walks one row per step and saves its three fields before the blank check, so blank
            // rows are also stored, as empty strings.
            for (i in 0 until inputFields.size step 3) {
                sharedPreferences!!.edit()?.putString("value" + i,(inputFields[i].text.toString()))?.apply()
                sharedPreferences!!.edit()?.putString("value" + (i+1),(inputFields[i+1].text.toString()))?.apply()
                sharedPreferences!!.edit()?.putString("value" + (i+2),(inputFields[i+2].text.toString()))?.apply()
                val gradeText = inputFields[i + 1].text.toString()
                val creditText = inputFields[i + 2].text.toString()

                // A row counts only when both grade and credits hold text; otherwise it adds
                // nothing. For example, rows with grade 8 and credits 4 and with grade 6 and
                // credits 2 give 32 + 12 = 44 points over 6 credits.
                if (gradeText.trim().isNotEmpty() && creditText.trim().isNotEmpty()) {
                    val gradeValue = gradeText.toInt()
                    val creditValue = creditText.toInt()

                    totalGradePoints += gradeValue * creditValue
                    totalCredits += creditValue
                }
            }
            // With the example above, 44 / 6 shows as 7.3333335. When no row counted, totalCredits
            // stays 0 and 0.0 is shown instead of dividing by zero.
            var cgpa = if (totalCredits != 0f) totalGradePoints / totalCredits else 0f

            val resultTextView = requireView().findViewById<TextView>(ViewIds.cgpa_ans)
            resultTextView.text = cgpa.toString()
            val toast = Toast.makeText(context,"Details Saved",Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.BOTTOM,0,250)
            toast.show()

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the clear action never reaches onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    /**
     * Appends one row to the addcourselinear table and adds its three fields to inputFields in
     * name, grade, credits order, matching the fixed rows. The n-th row (counting from 1)
     * therefore occupies indices 3n-3 to 3n-1. Because it calls requireView, it may only run while
     * the fragment's view exists.
     */
    private fun addCourseRow() {
       val table= requireView().findViewById<TableLayout>(ViewIds.addcourselinear)

        val row = TableRow(context)
        val params = TableRow.LayoutParams(
            TableRow.LayoutParams.MATCH_PARENT,
            TableRow.LayoutParams.WRAP_CONTENT
        )
        row.layoutParams = params
        row.orientation = TableRow.HORIZONTAL
        table.addView(row)
        val sharedPreferences: SharedPreferences? = activity?.getPreferences(Context.MODE_PRIVATE)
        val cname = EditText(context)
        cname.tag = "cname" + courseIndex
        // The name field asks for 390 pixels plus a share of spare width. Grade and credits ask
        // for 0 and get their width only from their weight.
        cname.layoutParams = TableRow.LayoutParams(390, TableRow.LayoutParams.WRAP_CONTENT, 1.0f)
        cname.setTextSize(22F)
        cname.gravity = Gravity.CENTER_HORIZONTAL
        cname.filters = arrayOf(InputFilter.LengthFilter(200))
        cname.setPadding(25, 25, 25, 25)
        inputFields.add(cname)
        sharedPreferences?.edit()?.putInt("number", 31)?.apply()
        val grade = EditText(context)
        grade.tag = "grade" + courseIndex
        grade.layoutParams = TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.0f)
        grade.setTextSize(22F)
        grade.gravity = Gravity.CENTER_HORIZONTAL
        // TableRow.LayoutParams extends MarginLayoutParams, so this cast holds, and the 2-pixel
        // left margin separates the columns.
        val lp1 = grade.getLayoutParams() as ViewGroup.MarginLayoutParams
        lp1.setMargins(2, 0, 0, 0)
        grade.layoutParams = lp1
        grade.setInputType(InputType.TYPE_CLASS_NUMBER)
        grade.filters = arrayOf(InputFilter.LengthFilter(2))
        grade.setPadding(25, 25, 25, 25)
        // Assigning filters replaces the whole array, so after this line only the 1–10 range
        // filter is attached, as on the fixed fields.
        grade.filters = arrayOf<InputFilter>(IntRangeInputFilter("1","10"))
        inputFields.add(grade)
        sharedPreferences?.edit()?.putInt("number", 32)?.apply()

        val credits = EditText(context)
        credits.tag = "credits" + courseIndex
        credits.layoutParams = TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.0f)
        credits.setTextSize(22F)
        credits.gravity = Gravity.CENTER_HORIZONTAL
        val lp2 = credits.getLayoutParams() as ViewGroup.MarginLayoutParams
        lp2.setMargins(2, 0, 0, 0)
        credits.layoutParams = lp2
        credits.setInputType(InputType.TYPE_CLASS_NUMBER)
        credits.filters = arrayOf(InputFilter.LengthFilter(2))
        credits.setPadding(25, 25, 25, 25)
        credits.filters = arrayOf<InputFilter>(IntRangeInputFilter("1","10"))
        inputFields.add(credits)
        sharedPreferences?.edit()?.putInt("number", 33)?.apply()



        // The fields are attached after the row has been added to the table, in the same name,
        // grade, credits order that they have in inputFields.
        row.addView(cname)
        row.addView(grade)
        row.addView(credits)




    }



}
