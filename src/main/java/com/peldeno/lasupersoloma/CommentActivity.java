/*
 * Shows every comment stored under the "comments" node of Firebase Realtime Database and lets the
 * signed-in user add one. A value listener rebuilds both the messages list and the adapter from
 * the full snapshot on each change. The user's own posts therefore appear through the same path as
 * everyone else's. Sending pushes a Message with the text, the user's email and a local timestamp,
 * then clears the field.
 */
package com.peldeno.lasupersoloma;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The listeners' comments under "comments", kept current by a listener, and a field to post a new
 * one as the signed-in user.
 */
public class CommentActivity extends AppCompatActivity {
    DatabaseReference comments;
    /**
     * Kept index for index with the adapter rows, each Message carrying its database key.
     */
    final List<Message> messages = new ArrayList<>();
    ArrayAdapter<String> adapter;
    EditText Message_Text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        setTitle(getIntent().getStringExtra("Name"));
        Message_Text = findViewById(R.id.message);
        // Each row is one string of three lines: name, message and time.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.comments)).setAdapter(adapter);
        comments = FirebaseDatabase.getInstance().getReference("comments");
        comments.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Both are cleared first because each snapshot holds the whole node, not just the
                // change; without this every update would repeat the list.
                messages.clear();
                adapter.clear();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    Message message = child.getValue(Message.class);
                    // The push key is not part of the stored value, so it is copied from the
                    // snapshot child.
                    message.setKey(child.getKey());
                    messages.add(message);
                    adapter.add(message.getName() + "\n" + message.getMessage() + "\n" + message.getDateTime());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = Message_Text.getText().toString().trim();
                if (text.isEmpty()) {
                    return;
                }
                // Formatted on the device as day/month/year and 24-hour hour:minute, in its
                // default locale and time zone.
                String dateTime = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date());
                // push() makes a child with a unique key that sorts in posting order, so comments
                // are listed oldest first. The new row shows up when the listener fires, not from
                // this call.
                comments.push().setValue(new Message(text, FirebaseAuth.getInstance().getCurrentUser().getEmail(), dateTime));
                Message_Text.setText("");
            }
        });
    }
}
