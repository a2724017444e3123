// Stand-in for the app's backend (not available here): its side of the MQTT rooms. It listens on
// the broker on this machine for the questions the app publishes (<topic>/<mid>/clientqa2server),
// stores them like questions sent over HTTP, and broadcasts each stored question to the room
// (<topic>/<mid>/qa2client) in the form the Q&A screens read.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;

final class MqttRelay implements MqttCallback {

    static final String[] TOPICS = {"rsc/live", "rsc/vod"};

    private final Backend backend;
    private final String broker;
    private MqttClient client;

    MqttRelay(Backend backend, String broker) {
        this.backend = backend;
        this.broker = broker;
    }

    /** The relay of the server started last, for questions that arrive over HTTP. */
    static volatile MqttRelay current;

    /** Broadcasts a question stored from HTTP to both room topics' listeners. */
    static void announce(String mid, JSONObject ask) {
        MqttRelay r = current;
        if (r != null) {
            for (String t : TOPICS) {
                r.publishAsk(t, mid, ask);
            }
        }
    }

    void start() {
        try {
            client = new MqttClient(broker, "backend-" + backend.port + "-" + System.nanoTime(), new MemoryPersistence());
            MqttConnectOptions o = new MqttConnectOptions();
            o.setCleanSession(true);
            o.setAutomaticReconnect(true);
            o.setConnectionTimeout(3);
            client.setCallback(this);
            client.connect(o);
            for (String t : TOPICS) {
                client.subscribe(t + "/+/clientqa2server", 1);
            }
            current = this;
            Backend.log("MQTT relay connected to " + broker);
        } catch (Exception e) {
            Backend.log("MQTT relay not connected (" + broker + "): " + e.getMessage());
            client = null;
        }
    }

    void stop() {
        try {
            if (client != null) {
                client.disconnect(500);
                client.close();
            }
        } catch (Exception ignored) {
            // closing anyway
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        Backend.log("MQTT relay lost the broker: " + cause);
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        try {
            String[] parts = topic.split("/");
            String mid = parts[2];
            JSONObject q = JSON.parseObject(new String(message.getPayload(), StandardCharsets.UTF_8));
            synchronized (backend.store) {
                JSONObject u = backend.store.find("users", "uid", q.getString("uid"));
                MeetApi.ask(backend.store, u, mid, q.getString("content") == null ? "" : q.getString("content"),
                        q.getString("nickerName"), q.getString("jobTitle"));
                backend.store.saveIfChanged();
            }
        } catch (Exception e) {
            Backend.log("MQTT relay could not take a message on " + topic + ": " + e);
        }
    }

    void publishAsk(String base, String mid, JSONObject ask) {
        if (client == null || !client.isConnected()) {
            return;
        }
        JSONObject out = (JSONObject) ask.clone();
        out.put("action", 0);
        out.put("isBt", 1);
        out.put("question", new JSONObject());
        try {
            String text = out.toJSONString().replace("{base}", backend.url());
            client.publish(base + "/" + mid + "/qa2client", text.getBytes(StandardCharsets.UTF_8), 1, false);
        } catch (Exception e) {
            Backend.log("MQTT relay could not publish: " + e);
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        // nothing to do
    }
}
