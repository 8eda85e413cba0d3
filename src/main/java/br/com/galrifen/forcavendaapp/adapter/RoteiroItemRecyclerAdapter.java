/*
 * Shows the customers of a visit route, one row per RoteiroVisitaItemBean, and writes the seller's
 * actions straight to the database through RoteiroVisitaItemDAO and RoteiroVisitaDAO. Each row
 * lets the seller mark the visit as done, which then records the device's address through the
 * fused location client and Geocoder. The row also lets the seller edit a note, view or flag the
 * recorded address, delete the item, or copy it to a route on another date. Button captions double
 * as row state: the note button flips between its note caption and "GRAVAR", and the location
 * button's caption decides whether the address dialog opens. Row handlers capture the bound bean,
 * so edits made through them also update the shared list's objects.
 */
package br.com.galrifen.forcavendaapp.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.RoteiroVisitaBean;
import br.com.galrifen.forcavendaapp.bean.RoteiroVisitaItemBean;
import br.com.galrifen.forcavendaapp.dao.RoteiroVisitaDAO;
import br.com.galrifen.forcavendaapp.dao.RoteiroVisitaItemDAO;
import br.com.galrifen.forcavendaapp.util.SessionManager;
import br.com.galrifen.forcavendaapp.util.TipoMsg;
import br.com.galrifen.forcavendaapp.util.Util;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RoteiroItemRecyclerAdapter extends RecyclerView.Adapter<RoteiroItemRecyclerAdapter.ViewHolder> {

    private List<RoteiroVisitaItemBean> list;
    private Context mCtx;
    private Activity activity;
    private LocationManager locationManager;
    /**
     * Built once in the constructor and used for removing and copying items; other handlers create
     * their own DAO instances.
     */
    private final RoteiroVisitaItemDAO roteiroItemDao;
    private final RoteiroVisitaDAO roteiroDao;
    /**
     * Holds the last address found by getLocation; it is overwritten by each successful lookup.
     */
    private Address address;


    public RoteiroItemRecyclerAdapter(List<RoteiroVisitaItemBean> list, Context mCtx,Activity activity) {
        this.list = list;
        this.mCtx = mCtx;
        this.activity = activity;
        roteiroItemDao = new RoteiroVisitaItemDAO(mCtx);
        roteiroDao = new RoteiroVisitaDAO(mCtx);
    }

    @Override
    public RoteiroItemRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_item_roteiros, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final RoteiroVisitaItemBean item = list.get(position);
        holder.checkBox.setText(item.getRazaosocial());
        // The text is set before the visibility check, so a recycled row never shows the previous
        // customer's note.
        holder.obsEmpresa.setText("Observações do Retaguarda: " + item.getObsempresa());
        // mostra obsEmpresa somente quando estiver preenchida.
        if (item.getObsempresa() == null || item.getObsempresa().equals("")) {
            holder.obsEmpresa.setVisibility(View.GONE);
        } else {
            holder.obsEmpresa.setVisibility(View.VISIBLE);
        }
        // A null status or "RM" counts as not visited; any other value shows the row as checked
        // with the accent colour.
        if (list.get(position).getStatusItem() != null && !list.get(position).getStatusItem().equals("RM")) {
            holder.checkBox.setChecked(true);
            holder.checkBox.setTextColor(ContextCompat.getColor(mCtx, R.color.accent));
            holder.btnLocal.setText("  Registrada");
        } else {
            holder.checkBox.setChecked(false);
            holder.checkBox.setTextColor(Color.BLACK);
            holder.btnLocal.setText("  Não Registrada");

        }
        // Every bind starts with the note editor closed, whatever state the recycled row was left
        // in.
        holder.obsVendedor.setVisibility(View.GONE);
        holder.textinput.setVisibility(View.GONE);
        holder.btnItem.setText("     Observação");
        holder.btnItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                // The button caption is the only state here: the first tap opens the editor and
                // changes the caption to "GRAVAR", and the next tap saves. The caption strings
                // must match exactly, including the leading spaces.
                if (holder.btnItem.getText().toString().equals("     Observação")) {
                    holder.textinput.setVisibility(View.VISIBLE);
                    holder.obsVendedor.setVisibility(View.VISIBLE);
                    // obtém a observação já gravada, se houver
                    if (item.getObsvendedor() != null && !item.getObsvendedor().equals("")) {
                        RoteiroVisitaItemDAO roteiroVisitaItemDAO = new RoteiroVisitaItemDAO(activity);
                        String obs = roteiroVisitaItemDAO.getObsVendedor(item.getId());
                        // A stored note that differs from the bean's copy wins. Otherwise the
                        // bean's text is shown, except that a note containing "N/D" is shown as an
                        // empty field.
                        if (obs != null && !obs.equals(item.getObsvendedor())) {
                            holder.obsVendedor.setText(obs);

                        } else {
                            if (item.getObsvendedor().contains("N/D")) {
                                holder.obsVendedor.setText("");
                            } else {
                                holder.obsVendedor.setText(item.getObsvendedor());
                            }
                        }
                    } else {
                        holder.obsVendedor.setText("Coloque a Observação aqui!");

                    }
                    // Selecting the whole text means the first keystroke replaces the placeholder
                    // or old note.
                    holder.obsVendedor.selectAll();
                    holder.obsVendedor.requestFocus();
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    holder.btnItem.setText("GRAVAR");
                } else if (holder.btnItem.getText().toString().equals("GRAVAR")) {
                    // grava a observação.
                    RoteiroVisitaItemDAO roteiroVisitaItemDAO = new RoteiroVisitaItemDAO(mCtx);
                    try {
                        roteiroVisitaItemDAO.alterarObservacao(holder.obsVendedor.getText().toString(), item.getId());
                        // The bean is updated as well, so the next bind and the next editor
                        // opening show the saved text.
                        item.setObsvendedor(holder.obsVendedor.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Util.LogsErros(getClass(), e);
                        Util.showMsgToastError(activity, "Erro ao Gravar");
                        // Returning here leaves the editor open with the typed text, so the seller
                        // can try saving again.
                        return;

                    }
                    Util.showMsgToast(activity, "Gravado Com Sucesso!");
                    holder.obsVendedor.setVisibility(View.GONE);
                    holder.textinput.setVisibility(View.GONE);
                    holder.btnItem.setText("     Observação");


                }
              } catch (Exception e) {
                    e.printStackTrace();
                    Util.LogsErros(getClass(), e);

                }
            }
        });

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RoteiroVisitaItemDAO roteiroVisitaItemDAO = new RoteiroVisitaItemDAO(mCtx);
                try {
                    // isChecked already holds the new state after the tap. Checking the row marks
                    // the visit and starts an address lookup. Unchecking clears the stored address
                    // before resetting the status.
                    if (holder.checkBox.isChecked()) {
                        roteiroVisitaItemDAO.alterarStatus(true, item.getId());
                        holder.checkBox.setTextColor(ContextCompat.getColor(mCtx, R.color.accent));
                        // The lookup finishes later; the button reads "  Registrada" only if both
                        // a location and an address are found, otherwise it keeps its previous
                        // caption.
                        getLocation(item.getId(), holder.btnLocal);
                    } else {
                        roteiroVisitaItemDAO.inserirLocal("",item.getId());
                        roteiroVisitaItemDAO.alterarStatus(false, item.getId());
                        holder.checkBox.setTextColor(Color.BLACK);
                        holder.btnLocal.setText("  Não Registrada");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Util.LogsErros(getClass(), e);

                }
            }
        });

        holder.btnLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    try {
                        // Relies on the caption set in onBindViewHolder, the checkbox handler and
                        // getLocation to know whether an address was recorded.
                        if (holder.btnLocal.getText().toString().equals("  Registrada")) {
                            alertDialog(item.getId());
                        } else {
                            Util.showMsgAlertOK(activity, "Atenção", "Para registrar a localização, marque o cliente quando estiver no endereço!", TipoMsg.ALERTA);

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        Util.LogsErros(getClass(), e);

                    }
                }


        });

        holder.btnRemover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes the row by id, then removes that item from the list.
                roteiroItemDao.Exluir(item.getId().toString());
                list.remove(item);
                notifyDataSetChanged();
            }
        });

        holder.ib_shared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date picker starts on the current date; the picked date is passed to
                // saveNewDate for this row's bean.
                Util.showDate(mCtx, Util.getDataAtual(), new Util.DateOutput() {
                    @Override
                    public void result(Date date) {
                        saveNewDate(item, date);
                    }
                });

            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textViewHead;
        public TextView obsEmpresa;
        public EditText obsVendedor;
        public CheckBox checkBox;
        public Button btnItem;
        public TextInputLayout textinput;
        public Button btnLocal;
        public Button btnRemover;
        public ImageButton ib_shared;

        public ViewHolder(View v) {
            super(v);
            ib_shared = v.findViewById(R.id.ib_sharedRoteiro);
            textViewHead = (TextView) v.findViewById(R.id.textViewHead);
            obsEmpresa = (TextView) v.findViewById(R.id.textViewDesc);
            obsVendedor = (EditText) v.findViewById(R.id.textViewOptions);
            checkBox = (CheckBox) v.findViewById(R.id.cb_data);
            btnItem = (Button) v.findViewById(R.id.btnItem);
            textinput = (TextInputLayout) v.findViewById(R.id.textinput);
            btnLocal = (Button) v.findViewById(R.id.btnlocal);
            btnRemover = v.findViewById(R.id.btnRemover);
        }

    }
    public void getLocation(final Integer idCliente, final Button btnLocal) {
        try {
            // Without fine-location permission, only an alert is shown and no request is made, so
            // the status stays saved while no address is stored.
            if (ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                Util.showMsgAlertOK(activity, "Atenção", "Favor Ative a sua Localização!", TipoMsg.ALERTA);
                return;
            }

            locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

            FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(activity);
            // getLastLocation returns the cached fix, which can be null, for example right after
            // location is enabled; that case shows the troubleshooting alert.
            client.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if (location != null) {
                        try {
                            address = buscarEndereco(location.getLatitude(), location.getLongitude());
                            if (address != null) {
                                RoteiroVisitaItemDAO roteiroVisitaItemDAO = new RoteiroVisitaItemDAO(activity);
                                // Only the first address line is stored, keyed by the item id
                                // passed in from the row.
                                roteiroVisitaItemDAO.inserirLocal(address.getAddressLine(0),idCliente);
                                btnLocal.setText("  Registrada");

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Util.LogsErros(getClass(), e);

                        }
                    } else {
                        Util.showMsgAlertOK(activity, "Atenção", "Favor verificar se a localização está ativada no aparelho, caso esteja, fazer os seguintes passos:\n\n" +
                                " # Feche e abra o aplicativo do Força e Vendas. \n # Configure a localização para alta precisão. \n # Reinicie o celular se necessário.", TipoMsg.ALERTA);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Util.LogsErros(getClass(), e);

        }
    }

    public Address buscarEndereco(double latitude, double longitude) throws IOException {
        Geocoder geo = new Geocoder(activity.getApplicationContext());
        // With a maximum of one result the list holds zero or one address, so the last element is
        // the only one. An IOException from the geocoder goes to the caller's catch.
        List<Address> lstAddress = geo.getFromLocation(latitude, longitude, 1);

        if (lstAddress.size() > 0)
            return lstAddress.get(lstAddress.size() - 1);
        return null;
    }

    public void alertDialog(final Integer idCliente) {
        RoteiroVisitaItemDAO roteiroVisitaItemDAO = new RoteiroVisitaItemDAO(activity);
        final String local = roteiroVisitaItemDAO.getLocal(idCliente);
        // Any stored text containing "ERRO" gets a plain alert with no button to flag it. This
        // includes the text written by the "REGISTRAR O ERRO" button, so an address can be flagged
        // once only.
        if (!local.contains("ERRO")) {

            AlertDialog.Builder dialog = new AlertDialog.Builder(activity, R.style.AppTheme_Dark_Dialog_Info);
            dialog.setTitle("Localização Registrada");
            dialog.setIcon(R.drawable.outline_location_on_white_36dp);
            dialog.setMessage("Olá, aqui está o endereço localizado pelo mobile. \n\n" + local + ". \n\n" +
                    "Caso o endereço esteja divergente do cadastro do cliente, por favor, registre como erro.");
            dialog.setPositiveButton("REGISTRAR O ERRO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Overwrites the stored address with a prefixed copy instead of keeping both
                    // values.
                    roteiroVisitaItemDAO.inserirLocal("Vendedor registrou ERRO no endereço: " + local, idCliente);
                }
            });
            dialog.setNegativeButton("SAIR     ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            dialog.create().show();
        } else {
            Util.showMsgAlertOK(activity, "Localização Registrada", local, TipoMsg.ALERTA);

        }

    }
    /**
     * Reuses the route for the date when one exists (id > 0), and refuses if the client's CNPJ is
     * already scheduled there. Otherwise a new route is created. The bean is inserted with a null
     * id (a new row) and status "RM" (not registered), then given back its own values, since the
     * row shown still acts on it.
     */
    public void saveNewDate(RoteiroVisitaItemBean item, Date date){
        // A result of zero or less means no route exists for the date yet.
        Integer id = roteiroDao.returnIdRoute(date);

        if(id > 0){
            if(roteiroItemDao.clienteAgendado(id, item.getCnpjcliente())){
                Util.showMsgAlertOK(activity, "Atenção", "Cliente já informado na data selecionada!", TipoMsg.ALERTA);
                return;
            }
        }else{
            // Creating the route makes a second database call to read back the new id by date.
            id = newIdRouteCreated(date);
        }
        Integer idOrigem = item.getId(), visitaOrigem = item.getCodVisita();
        String statusOrigem = item.getStatusItem();
        item.setCodVisita(id);
        item.setId(null);
        item.setStatusItem("RM");
        // Inserted with a null id, so the database assigns a new row; the original item and its
        // row stay unchanged.
        roteiroItemDao.Inserir(item);
        item.setId(idOrigem);
        item.setCodVisita(visitaOrigem);
        item.setStatusItem(statusOrigem);
        Util.showMsgToast(activity, "Finalizado com Sucesso!");
    }

    /**
     * Builds an empty route for the date with description "Visitas", status "RM", the current date
     * as record version and the logged-in seller from the session. After inserting it, looks the
     * id up by date, which assumes one route per date.
     */
    private Integer newIdRouteCreated(Date date) {
        RoteiroVisitaBean rr = new RoteiroVisitaBean();
        rr.setDataroteiro(date);
        rr.setDescricao("Visitas");
        rr.setStatus("RM");
        rr.setDataVersaoRegistro(Util.getDataAtual());
        List<RoteiroVisitaItemBean> list = new ArrayList<>();
        rr.setRoteiroVisitaItem(list);
        SessionManager sessionManager = new SessionManager(mCtx);
        rr.setCodVendedor(sessionManager.IdUsuarioLogado());
        roteiroDao.Inserir(rr);
        return roteiroDao.consularId(date);
    }

}
