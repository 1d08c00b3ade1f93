/* Shared by the pages: POST and read the JSON answer, show its content, draw a tree, RSA-encrypt. */
const call = (url, data) => fetch(url, {method: 'POST', body: new URLSearchParams(data)}).then(r => r.json());
const show = msg => (document.getElementById('msg').textContent = msg.content, msg);
const send = form => (call(form.action, new FormData(form)).then(show), false);
const esc = s => String(s == null ? '' : s).replace(/[&<>"']/g, c => '&#' + c.charCodeAt(0) + ';');
const tree = (nodes, label) => '<ul>' + [...(nodes || [])].map(n => '<li>' + label(n) + tree(n.children, label) + '</li>').join('') + '</ul>';

/* RSA with PKCS#1 v1.5 padding; modulus and exponent in hex, the answer in hex as RSAUtils.decrypt reads it */
function rsa(text, modulus, exponent) {
    const n = BigInt('0x' + modulus), k = Math.ceil(modulus.length / 2), m = new TextEncoder().encode(text);
    const pad = crypto.getRandomValues(new Uint8Array(k - 3 - m.length)).map(b => b % 255 + 1);
    let base = BigInt('0x' + [0, 2, ...pad, 0, ...m].map(b => b.toString(16).padStart(2, '0')).join('')) % n;
    let r = 1n;
    for (let e = BigInt('0x' + exponent); e > 0n; e >>= 1n, base = base * base % n) {
        if (e & 1n) r = r * base % n;
    }
    return r.toString(16).padStart(k * 2, '0');
}
