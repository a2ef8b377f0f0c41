/*
 * Stand-in for the web-service host that calls FlujoController: takes the flow (ingestar or
 * consultar) and a request JSON file, and prints the JSON answer.
 */
package com.rensatec.athanmsd.ejemplo;

import com.rensatec.athanmsd.msd.controller.FlujoController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class HostEjemplo {

	public static void main(String[] args) throws Exception {
		if (args.length != 2 || !(args[0].equals("ingestar") || args[0].equals("consultar"))) {
			System.err.println("Uso: HostEjemplo ingestar|consultar <peticion.json>");
			System.exit(2);
		}
		String payload = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);
		System.out.println(args[0].equals("ingestar") ? FlujoController.ingestar(payload) : FlujoController.consultar(payload));
	}
}
