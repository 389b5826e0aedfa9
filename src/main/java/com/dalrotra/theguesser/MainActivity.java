/*
 * A number-guessing game: it hides a value from 0 to 999 and starts a 60-second countdown that
 * updates a label each second. Each button press parses the text field, compares it with the
 * hidden value and shows a higher, lower or win dialog. A sixth counted press, or the timer
 * running out, shows losing dialogs. Wins and both kinds of loss go through resetgame, which draws
 * a new value, zeroes the attempt count and restarts the timer.
 */
package com.dalrotra.theguesser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Random;

public class MainActivity extends AppCompatActivity {
    Button guessbtn;

    TextView timer;
    EditText numberfield;
    CountDownTimer countdown;
    private int hiddennumber;
    private int attempt;
    AlertDialog.Builder builder1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // One builder is shared by every dialog, so its message must be set just before each
        // create; the "ok" button only closes the dialog.
        builder1 = new AlertDialog.Builder(this);
        builder1.setCancelable(true);
        builder1.setPositiveButton(
                "ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        Random randomGenerator = new Random();
         // nextInt(1000) yields 0 to 999 inclusive.
         hiddennumber = randomGenerator.nextInt(1000);
         attempt=0;
        Log.i("hidden number",""+ hiddennumber);
       // Runs 60000 ms with a tick every 1000 ms; integer division shows whole seconds, so 59500
       // ms remaining displays 59.
       countdown = new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {

                timer.setText("Il vous reste: " + millisUntilFinished / 1000);

            }

            public void onFinish() {
                timer.setText("le temps est écoulé!");
                // Two dialogs are created, and the message is changed between the creates so each
                // carries its own text.
                builder1.setMessage("Jouer de nouveau");
                builder1.create().show();
                builder1.setMessage("vous avez perdu :(");
                builder1.create().show();
                resetgame();
            }
        }.start();


        guessbtn = findViewById(R.id.guessbtn);
        timer = findViewById(R.id.timer);
         numberfield = findViewById(R.id.numberfield);
        guessbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The count rises before the check, so the fifth guess is still judged and the
                // sixth press ends the game.
                attempt++;
                 if(attempt<=5){
                    try {
                    if (Integer.parseInt(numberfield.getText().toString()) == hiddennumber) {
                        AlertDialog alert11;
                        countdown.cancel();
                        builder1.setMessage("Félicitation, vous avez gagnés :)");
                        alert11 = builder1.create();
                        alert11.show();
                        resetgame();
                    } else {

                        // The second parse cannot throw, since the same text already parsed above.
                        if (Integer.parseInt(numberfield.getText().toString()) > hiddennumber) {
                            AlertDialog alert11;

                            builder1.setMessage("le nombre introduit et plus grand");
                            alert11 = builder1.create();
                            alert11.show();
                        } else {

                            AlertDialog alert11;
                            builder1.setMessage("le nombre introduit et plus petit");
                            alert11 = builder1.create();
                            alert11.show();
                        }
                    }
                    } catch (NumberFormatException e) {
                        // empty or invalid input does not count as an attempt
                        attempt--;
                    }
                }else
                {
                    // Reached when attempt is 6.
                    builder1.setMessage("Jouer de nouveau");
                    builder1.create().show();
                    builder1.setMessage("vous avez perdu :(");
                    builder1.create().show();
                    resetgame();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onFinish from showing dialogs after the activity is gone.
        countdown.cancel();
        super.onDestroy();
    }

    private void resetgame() {
        Random randomGenerator = new Random();
        hiddennumber = randomGenerator.nextInt(1000);
        attempt=0;
        // Cancelling first makes start begin again from the full 60 seconds.
        countdown.cancel();
        countdown.start();
        numberfield.setText("");
    }
}
