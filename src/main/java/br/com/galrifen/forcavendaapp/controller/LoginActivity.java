package br.com.galrifen.forcavendaapp.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.UsuarioBean;
import br.com.galrifen.forcavendaapp.controller.config.ConfigActivity;
import br.com.galrifen.forcavendaapp.dao.DemoDAO;
import br.com.galrifen.forcavendaapp.dao.UsuarioDAO;
import br.com.galrifen.forcavendaapp.util.SessionManager;
import br.com.galrifen.forcavendaapp.util.Util;

import java.util.List;

/**
 * Tela de login. Lista os usuários da tabela acesso, confere a senha digitada, grava a sessão e
 * abre PrincipalActivity. Sem usuário gravado, o dispositivo ainda não foi configurado: Entrar leva
 * à configuração, e a demonstração fica disponível.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /** Intervalo, em milissegundos, entre as verificações do fim da carga da demonstração. */
    private static final int INTERVALO_DEMO = 300;

    private CardView cardView;
    private ProgressBar carregando;
    private Spinner spnUsuario;
    private EditText edtSenha;
    private Button btnEntrar;
    private Button btnDemo;
    private Button btnConfig;

    private SessionManager session;
    private List<UsuarioBean> usuarios;
    private final Handler handler = new Handler();
    private boolean demoCarregando;

    /** Acompanha DemoDAO.status e abre a principal quando a carga da demonstração termina. */
    private final Runnable verificarDemo = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            if (DemoDAO.status) {
                abrirPrincipal();
            } else {
                handler.postDelayed(this, INTERVALO_DEMO);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);

        session = new SessionManager(this);
        // Sessão ainda aberta (o usuário não saiu): segue direto para a tela principal.
        if (session.isLoggedIn()) {
            abrirPrincipal();
            return;
        }

        initView();
        // Recriada durante a carga da demonstração: retoma o acompanhamento.
        if (savedInstanceState != null && savedInstanceState.getBoolean("demoCarregando")) {
            demoCarregando = true;
            btnDemo.setEnabled(false);
            handler.postDelayed(verificarDemo, INTERVALO_DEMO);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("demoCarregando", demoCarregando);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(verificarDemo);
        super.onDestroy();
    }

    private void initView() {
        // O layout é o mesmo da SplashMobile: aqui o cartão de login aparece e o progresso some.
        cardView = findViewById(R.id.card_view);
        cardView.setVisibility(View.VISIBLE);
        carregando = findViewById(R.id.splash);
        carregando.setVisibility(View.GONE);

        spnUsuario = findViewById(R.id.spn_usuario);
        edtSenha = findViewById(R.id.edt_senha);
        btnEntrar = findViewById(R.id.btn_entrar);
        btnDemo = findViewById(R.id.btn_demo);
        btnConfig = findViewById(R.id.btn_config);

        btnEntrar.setOnClickListener(this);
        btnDemo.setOnClickListener(this);
        btnConfig.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recarrega a lista ao voltar da configuração, que pode ter sincronizado os usuários.
        if (spnUsuario != null) {
            carregarUsuarios();
        }
    }

    private void carregarUsuarios() {
        usuarios = new UsuarioDAO(this).ConsultarUsuario();
        ArrayAdapter<UsuarioBean> adapter = new ArrayAdapter<UsuarioBean>(this,
                android.R.layout.simple_spinner_item, usuarios);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnUsuario.setAdapter(adapter);

        // A demonstração só é oferecida com o dispositivo vazio: ao sair dela, DemoDAO.removerDemo
        // apaga clientes, usuários, empresa, produtos e demais tabelas que ela carrega.
        btnDemo.setVisibility(usuarios.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_entrar:
                entrar();
                break;
            case R.id.btn_demo:
                iniciarDemo();
                break;
            case R.id.btn_config:
                startActivity(new Intent(this, ConfigActivity.class));
                break;
        }
    }

    private void entrar() {
        if (usuarios == null || usuarios.isEmpty()) {
            Util.showMsgToastAlert(this, "Nenhum usuário cadastrado! Configure o dispositivo.");
            startActivity(new Intent(this, ConfigActivity.class));
            return;
        }

        UsuarioBean usuario = (UsuarioBean) spnUsuario.getSelectedItem();
        String senha = edtSenha.getText().toString();

        if (usuario.getSenha() != null && usuario.getSenha().equals(senha)) {
            session.setLogin(true, Integer.valueOf(usuario.getCodigo().trim()));
            abrirPrincipal();
        } else {
            edtSenha.setText("");
            edtSenha.requestFocus();
            Util.showMsgToastError(this, "Senha inválida!");
        }
    }

    /**
     * DemoDAO.criarDemo carrega os dados em segundo plano e, no fim, abre a sessão e marca
     * DemoDAO.status; não avisa quem chamou. Por isso a tela acompanha status e abre a principal
     * quando a carga termina.
     */
    private void iniciarDemo() {
        btnDemo.setEnabled(false);
        new DemoDAO(this).criarDemo();
        demoCarregando = true;
        handler.postDelayed(verificarDemo, INTERVALO_DEMO);
    }

    private void abrirPrincipal() {
        startActivity(new Intent(this, PrincipalActivity.class));
        finish();
    }
}
