/*
 * Serializable quote line that stores product code, quantity, unit price, discounts, surcharges,
 * totals, unit and department data through plain getters and setters. There is no explicit
 * constructor, so every field starts null and each getter returns null until its setter runs.
 * Nothing here computes one value from another, so subTotal, total, descValor, descPerc and the
 * BigDecimal discount and surcharge fields only agree if the caller keeps them consistent. Amounts
 * are split between Double and BigDecimal, so any arithmetic across them needs an explicit
 * conversion.
 */
package br.com.galrifen.forcavendaapp.stubs;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Serializable, so every field must be serializable too. BigDecimal, Double, Integer and String
 * all are.
 */
public class ItemOrcamento implements Serializable {

	private Integer codProduto;
	/**
	 * Quantity is a BigDecimal and unit price is a Double, so multiplying them needs an explicit
	 * conversion by the caller.
	 */
	private BigDecimal quantidade;
	private Double punitario;
	private BigDecimal vlrdescitem;
	private Double descPerc;
    private Double descValor;
    private Double subTotal;
	private Double total;
	private BigDecimal departamento;
    private String setor;
    private String secao;
    private BigDecimal vlracresitem;
    private BigDecimal percacresitem;
    private BigDecimal percdescitem;
    private String un;
    /**
     * Starts null and is set only through setCodigoChave.
     */
    private Integer codigoChave;

    public Integer getCodigoChave() {
        return codigoChave;
    }

    public void setCodigoChave(Integer codigoChave) {
        this.codigoChave = codigoChave;
    }

    public Integer getCodProduto() {
		return codProduto;
	}

	public void setCodProduto(Integer codProduto) {
		this.codProduto = codProduto;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public Double getPunitario() {
		return punitario;
	}

	public void setPunitario(Double punitario) {
		this.punitario = punitario;
	}

    /**
     * Stored exactly as given, never derived from quantity and unit price. If quantity 2 and
     * punitario 10.0 are set, subTotal stays null until it is set to 20.0.
     */
    public Double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(Double subTotal) {
        this.subTotal = subTotal;
    }

	public BigDecimal getVlrdescitem() {
		return vlrdescitem;
	}

	public void setVlrdescitem(BigDecimal vlrdescitem) {
		this.vlrdescitem = vlrdescitem;
	}

	public Double getDescPerc() {
		return descPerc;
	}

	public void setDescPerc(Double descPerc) {
		this.descPerc = descPerc;
	}

    public Double getDescValor() {
        return descValor;
    }

    public void setDescValor(Double descValor) {
        this.descValor = descValor;
    }

    /**
     * Independent of subTotal and the discount fields. A caller that changes a discount must also
     * update total.
     */
    public Double getTotal() {
		return total;
	}

	public void setTotal(Double total) {
		this.total = total;
	}

	public BigDecimal getDepartamento() {
		return departamento;
	}

	public void setDepartamento(BigDecimal departamento) {
		this.departamento = departamento;
	}

    public String getSetor() {
        return setor;
    }

    public void setSetor(String setor) {
        this.setor = setor;
    }

    public String getSecao() {
        return secao;
    }

    public void setSecao(String secao) {
        this.secao = secao;
    }

    public BigDecimal getVlracresitem() {
        return vlracresitem;
    }

    public void setVlracresitem(BigDecimal vlracresitem) {
        this.vlracresitem = vlracresitem;
    }

    public BigDecimal getPercacresitem() {
        return percacresitem;
    }

    public void setPercacresitem(BigDecimal percacresitem) {
        this.percacresitem = percacresitem;
    }

    public BigDecimal getPercdescitem() {
        return percdescitem;
    }

    public void setPercdescitem(BigDecimal percdescitem) {
        this.percdescitem = percdescitem;
    }

    public String getUn() {
        return un;
    }

    public void setUn(String un) {
        this.un = un;
    }
}
