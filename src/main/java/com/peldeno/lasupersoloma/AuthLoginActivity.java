/*
 * Signs a listener in with email and password through Firebase Auth, then opens CommentActivity
 * and passes on the "Name" extra it was started with. Blank fields are caught here with a toast
 * and never reach Firebase. A failed sign-in shows Firebase's own error message and leaves the
 * form open for another try.
 */
package com.peldeno.lasupersoloma;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/** Email sign-in before commenting. On success it opens CommentActivity with the same "Name". */
public class AuthLoginActivity extends AppCompatActivity {
    EditText Email, Password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(getIntent().getStringExtra("Name"));
        Email = findViewById(R.id.email);
        Password = findViewById(R.id.password);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the email is trimmed; the password is sent exactly as typed, so leading or
                // trailing spaces count as part of it.
                String email = Email.getText().toString().trim();
                String password = Password.getText().toString();
                if (email.isEmpty() || password.isEmpty()) {
                    Toast.makeText(AuthLoginActivity.this, "Ingrese correo y contraseña", Toast.LENGTH_SHORT).show();
                    return;
                }
                FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
                        .addOnCompleteListener(AuthLoginActivity.this, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    Intent i = new Intent(getApplicationContext(), CommentActivity.class);
                                    // getIntent() is still this activity's own intent, so the
                                    // title that came in is handed on unchanged.
                                    i.putExtra("Name", getIntent().getStringExtra("Name"));
                                    startActivity(i);
                                    // Finishing removes the login form from the back stack, so
                                    // Back from the comments skips it.
                                    finish();
                                } else {
                                    Toast.makeText(AuthLoginActivity.this, task.getException().getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            }
        });
    }
}
