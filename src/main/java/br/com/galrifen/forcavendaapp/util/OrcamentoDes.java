/*
 * Turns a budget JSON object into an OrderStub. The payload may wrap the order under an
 * "orcamento" key or hold it at the top level. For example, {"orcamento":{...}} is read from the
 * inner object, and a bare {...} is read whole. A non-object input fails at getAsJsonObject.
 */
package br.com.galrifen.forcavendaapp.util;

import br.com.galrifen.forcavendaapp.stubs.OrderStub;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class OrcamentoDes implements JsonDeserializer<Object> {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonElement orcamento = json.getAsJsonObject();

        //se houver o objeto "orcamento" dentro do objeto, usa ele; senão usa o próprio objeto.
        orcamento = json.getAsJsonObject().get("orcamento") != null ? json.getAsJsonObject().get("orcamento") : orcamento;

        // A plain Gson with no registered adapters maps the chosen element onto OrderStub by field
        // names.
        Gson gson = new Gson();
        OrderStub orderStub = gson.fromJson(orcamento, OrderStub.class);

        return orderStub;
    }
}
