/*
 * Shows a list of countries read from an XML resource, with an alphabet side bar, and returns the
 * tapped country's phone code to the fragment that launched it. onCreate sets up the toolbar, the
 * RecyclerView with its adapter and the alphabet bar, then calls loadCountries. That method parses
 * the XML on a background task and gives the result to the adapter on the UI thread. A tap sets
 * RESULT_OK with the code under extraNationCode and finishes. A failed load logs the error and
 * finishes.
 */
package io.moreless.tide2.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import io.moreless.tide2.R
import io.moreless.tide2.adapter.CountryAdapter
import io.moreless.tide2.init.TideLog
import io.moreless.tide2.model.Country
import io.moreless.tide2.util.WindowKt.enableEdgeToEdge
import io.moreless.tide2.util.WindowKt.setLightStatusBar
import io.moreless.tide2.toolbar.setBackIcon
import io.moreless.tide2.util.WeakDelegateKt.weakDelegate
import io.moreless.tide2.view.AlphabetListView
import nl.komponents.kovenant.task
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi
import org.xmlpull.v1.XmlPullParser

class CountryListActivity : BaseActivity() {

    private lateinit var adapter: CountryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_country_list)
        enableEdgeToEdge(window)
        setLightStatusBar(window, true)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.setBackIcon(this)
        findViewById<Toolbar>(R.id.toolbar)!!.setNavigationOnClickListener {
            onBackPressed()
        }

        findViewById<RecyclerView>(R.id.countryRecyclerView)!!.apply {
            layoutManager = LinearLayoutManager(this@CountryListActivity, LinearLayoutManager.VERTICAL, false)

            // The activity's adapter field is set here, before the alphabet listener and
            // loadCountries can use it.
            this@CountryListActivity.adapter = CountryAdapter().apply {
                onCountryClick = {
                    val country = this.getItem(it) as Country
                    val data = Intent().apply {
                        putExtra(extraNationCode, country.phoneCode)
                    }
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            }
            // Inside apply, a bare `adapter` means RecyclerView.adapter, so the qualified name is
            // needed to read the activity's field.
            adapter = this@CountryListActivity.adapter
        }

        findViewById<AlphabetListView>(R.id.alphabetListView)!!
            .setOnTouchAlphabetChangedListener { letter ->
                val index = adapter.findPositionByLetter(letter)
                // A negative index means no country starts with that letter, so the list does not
                // move. Otherwise offset 0 puts that letter's first country at the top.
                if (index >= 0) {
                    (findViewById<RecyclerView>(R.id.countryRecyclerView)!!.layoutManager as LinearLayoutManager)
                        .scrollToPositionWithOffset(index, 0)
                }
            }

        loadCountries()
    }

    /**
     * Clearing first makes a repeated load replace the list instead of adding to it.
     */
    private fun submitCountries(countries: List<Country>) {
        adapter.clear()
        adapter.addAll(countries)
    }

    private fun loadCountries() {
        // The background task and its callbacks only hold the activity weakly
        val weakActivity: CountryListActivity? by weakDelegate(this)
        task { readCountryCodes(weakActivity!!) } successUi { countries: List<Country> ->
            weakActivity?.submitCountries(countries)
        } failUi { e: Exception ->
            TideLog.INSTANCE.error("Tide", "Country code failed", e)
            weakActivity?.finish()
        }
    }

    private fun readCountryCodes(context: Context): List<Country> =
        context.resources.getXml(R.xml.phone_country_codes).use { parser ->
            val countryList = mutableListOf<Country>()
            // Each pass looks at the current event before calling next(), so the parser's starting
            // event is checked too.
            while (parser.eventType != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType == XmlPullParser.START_TAG && parser.name == "country") {
                    val countryName = parser.getAttributeValue(null, "name")
                    val phoneCode = parser.getAttributeValue(null, "phoneCode")
                    val sortKey = parser.getAttributeValue(null, "sortKey")
                    // A country is a header when its sortKey starts with a different character
                    // than the previous one's. The first country is always a header because
                    // lastOrNull() is null. For example, sortKeys "Aland", "Albania", "Bahamas"
                    // give true, false, true. An empty sortKey makes get(0) throw, and the load
                    // fails.
                    val header = countryList.lastOrNull()?.sortKey?.get(0) != sortKey[0]
                    countryList.add(Country(countryName, phoneCode, sortKey, header))
                }
                parser.next()
            }
            countryList
        }

    companion object {
        val requestCode = 0x7DB
        val extraNationCode = "EXTRA_NATION_CODE"

        /**
         * The request is started from the fragment, so the result comes back to that fragment's
         * onActivityResult under requestCode.
         */
        fun launch(fragment: Fragment) {
            val intent = Intent(fragment.context, CountryListActivity::class.java)
            fragment.startActivityForResult(intent, requestCode)
        }
    }

}
