/*
 * Fetches current weather for the coordinates in MainActivity's static fields on a background
 * thread, then on the UI thread pulls temperature, description, city, condition id, pressure and
 * wind speed out of the raw response text and shows them. doInBackground builds
 * MainActivity.weatherUrl, calls activity.fetchWeather() and keeps the result in
 * activity.weatherJson. Its string form goes to onPostExecute, which hands it to showWeather.
 * Parsed values land in static MainActivity fields before the city text, icon and widget are sized
 * and made visible.
 */
package com.taldarix.alarmclocka;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class WeatherTask extends AsyncTask<String, Void, String> {
    /**
     * Activity whose views and fetchWeather method the task uses; WeatherClickListener also starts
     * the extended weather screen through it.
     */
    final MainActivity activity;


    public WeatherTask(MainActivity activity) {
        this.activity = activity;
    }

    protected String doInBackground(String... args) {
        try {
            String apiKeyParameter = "&APPID=YOUR_OPENWEATHERMAP_API_KEY";

            // Build the request URL from the stored coordinates.
            MainActivity.weatherUrl = "https://api.openweathermap.org/data/2.5/weather?lat=XXX&lon=YYY";
            // The URL is reset on every run, so both placeholders are present; latitude 51.5 and
            // longitude -0.12 give lat=51.5&lon=-0.12 followed by the APPID parameter.
            if (MainActivity.weatherUrl.contains("XXX")) {
                MainActivity.weatherUrl = MainActivity.weatherUrl.replace("XXX", String.valueOf(MainActivity.latitude));
            }
            if (MainActivity.weatherUrl.contains("YYY")) {
                MainActivity.weatherUrl = MainActivity.weatherUrl.replace("YYY", String.valueOf(MainActivity.longitude) + apiKeyParameter);
            }

            // Any network or JSON failure is caught below and yields null, which makes showWeather
            // do nothing; so does an answer other than 200, which gives no JSON.
            activity.weatherJson = activity.fetchWeather();
            if (activity.weatherJson == null) {
                return null;
            }
            return activity.weatherJson.toString();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on the UI thread after doInBackground, so showWeather may change views here.
     */
    @Override
    protected void onPostExecute(String result) {
        showWeather(result);
    }

    protected void showWeather(String weatherResponse) {
        if (weatherResponse == null) {
            return;
        }

        // Extracts the weather fields by scanning the raw JSON response text for their keys.
        MainActivity.lastWeatherText = weatherResponse;
        String weatherText = MainActivity.lastWeatherText;
        // Renaming these keys in this working copy stops the indexOf("temp") search from landing
        // on temp_min or temp_max; the other fields are read from the unchanged lastWeatherText.
        weatherText = weatherText.replaceAll("temp_min", "invalid");
        weatherText = weatherText.replaceAll("temp_max", "invalid");
        String tempWorkingSet = weatherText.substring(weatherText.indexOf("temp"));
        // These static fields are built by appending characters, so they are emptied first or text
        // from an earlier run would stay in front.
        MainActivity.temperature = "";
        MainActivity.cityName = "";
        MainActivity.weatherDescription = "";
        MainActivity.pressure = "";
        MainActivity.windSpeed = "";
        String iconCode = "";
        // Offset 6 skips the key plus its closing quote and colon, for JSON without spaces: from
        // temp":280.15, the loop copies 280.15 up to the comma. A missing key makes indexOf return
        // -1 and substring throw.
        for (int tempIterator = 6; tempWorkingSet.charAt(tempIterator) != ','; tempIterator++) {
            MainActivity.temperature += String.valueOf(tempWorkingSet.charAt(tempIterator));
        }
        // Kelvin to whole Celsius: 280.15 - 273.15 = 7.0, rounded to 7 and stored as the string 7.
        final double convertedCelsius = Double.parseDouble(MainActivity.temperature) - 273.15;
        final long celsiusLong = Math.round(convertedCelsius);
        MainActivity.temperature = String.valueOf(celsiusLong);
        String descrWorkingSet = MainActivity.lastWeatherText;
        descrWorkingSet = descrWorkingSet.substring(descrWorkingSet.indexOf("description"));
        // Offset 14 is the 11 letters of description plus quote, colon, quote; copying stops at
        // the value's closing quote.
        for (int descrIterator = 14; descrWorkingSet.charAt(descrIterator) != '"'; descrIterator++) {
            MainActivity.weatherDescription += String.valueOf(descrWorkingSet.charAt(descrIterator));
        }
        String namePlace = MainActivity.lastWeatherText;
        namePlace = namePlace.substring(namePlace.indexOf("name"));                           //finds the name of city only.
        // Offset 7 is the four letters of name plus quote, colon, quote.
        for (int nameIterator = 7; namePlace.charAt(nameIterator) != '"'; nameIterator++) {
            MainActivity.cityName += String.valueOf(namePlace.charAt(nameIterator));
        }
        String conditionWorkingSet = MainActivity.lastWeatherText;
        conditionWorkingSet = conditionWorkingSet.substring(conditionWorkingSet.indexOf(":[{\"id\":")); // weather condition id
        // The matched text :[{"id": is eight characters long, so copying starts at the id digits
        // and stops at the next comma.
        for (int cloudIterator = 8; conditionWorkingSet.charAt(cloudIterator) != ','; cloudIterator++) {
            iconCode += String.valueOf(conditionWorkingSet.charAt(cloudIterator));

        }
        MainActivity.weatherCode = iconCode;

        String weatherPressure = MainActivity.lastWeatherText;
        weatherPressure = weatherPressure.substring(weatherPressure.indexOf("pressure"));
        // Offset 10 is the eight letters of pressure plus quote and colon.
        for (int pressureIterator = 10; weatherPressure.charAt(pressureIterator) != ','; pressureIterator++) {
            MainActivity.pressure += String.valueOf(weatherPressure.charAt(pressureIterator));
        }
        String windWorkingSet = MainActivity.lastWeatherText;
        windWorkingSet = windWorkingSet.substring(windWorkingSet.indexOf("speed"));
        // Offset 7 is the five letters of speed plus quote and colon; only the first speed key in
        // the text is read.
        for (int speedIterator = 7; windWorkingSet.charAt(speedIterator) != ','; speedIterator++) {
            MainActivity.windSpeed += String.valueOf(windWorkingSet.charAt(speedIterator));
        }
        activity.cityView.setText(MainActivity.cityName + "\n" + MainActivity.weatherDescription + "\n"
                + MainActivity.temperature + " \u00B0" + "C");
        // Size scales with width in dp: a 1080-pixel screen at density 3 gives 0.026 * 360 = 9.36,
        // in sp, the default unit of setTextSize.
        activity.cityView.setTextSize((float) (0.026 * (MainActivity.screenWidth / MainActivity.density)));
        activity.cityView.setVisibility(View.VISIBLE);
        MainActivity.weatherIcon = (ImageView) activity.findViewById(R.id.weather_indicator);
        // A new listener is set on every run; tapping the icon opens ExtendedWeatherActivity.
        MainActivity.weatherIcon.setOnClickListener(new WeatherClickListener(this));
        RelativeLayout.LayoutParams weatherIconParams = (RelativeLayout.LayoutParams) MainActivity.weatherIcon.getLayoutParams();
        // Square icon one eighth of the screen width, 135 pixels on a 1080-pixel screen.
        weatherIconParams.height = MainActivity.screenWidth / 8;
        weatherIconParams.width = MainActivity.screenWidth / 8;
        activity.setWeatherIcon();
        MainActivity.weatherIcon.setVisibility(View.VISIBLE);
        MainActivity.weatherStripeView = (ImageView) activity.findViewById(R.id.weather_stripe_view);
        RelativeLayout.LayoutParams weatherStripeLayoutParams = (RelativeLayout.LayoutParams) MainActivity.weatherStripeView.getLayoutParams();
        // 1080 / 3.1 = 348.39, cast down to 348; the stripe is then hidden while the widget is
        // shown.
        weatherStripeLayoutParams.width = (int) (MainActivity.screenWidth / 3.1);
        MainActivity.weatherStripeView.setVisibility(View.GONE);
        MainActivity.weatherWidget.setVisibility(View.VISIBLE);
    }
}
